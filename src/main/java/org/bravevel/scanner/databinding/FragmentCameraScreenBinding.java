// Written by hand in the shape view binding generates for res/layout/fragment_camera_screen.xml (no AGP here).
package org.bravevel.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.bravevel.scanner.R;
import org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews.ScanSurfaceView;

/**
 * Binds fragment_camera_screen: the camera surface, a progress bar and a debug panel with three
 * text readouts, all of which must exist in the layout or bind throws.
 */
public final class FragmentCameraScreenBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView debugAccelerometerText;

  @NonNull
  public final TextView debugAmbienceText;

  @NonNull
  public final TextView debugBlurryText;

  @NonNull
  public final LinearLayout debugView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScanSurfaceView scanSurfaceView;

  private FragmentCameraScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView debugAccelerometerText, @NonNull TextView debugAmbienceText, @NonNull TextView debugBlurryText, @NonNull LinearLayout debugView, @NonNull ProgressBar progressBar, @NonNull ScanSurfaceView scanSurfaceView) {
    this.rootView = rootView;
    this.debugAccelerometerText = debugAccelerometerText;
    this.debugAmbienceText = debugAmbienceText;
    this.debugBlurryText = debugBlurryText;
    this.debugView = debugView;
    this.progressBar = progressBar;
    this.scanSurfaceView = scanSurfaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and when attachToParent is set the view is added
    // afterwards, so bind always receives the inflated FrameLayout, never parent.
    View root = inflater.inflate(R.layout.fragment_camera_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in layout order. Reaching the return needs all six views, and the first null
    // jumps past it with id naming that view.
    missingId: {
      id = R.id.debugAccelerometerText;
      TextView debugAccelerometerText = ViewBindings.findChildViewById(rootView, id);
      if (debugAccelerometerText == null) {
        break missingId;
      }

      id = R.id.debugAmbienceText;
      TextView debugAmbienceText = ViewBindings.findChildViewById(rootView, id);
      if (debugAmbienceText == null) {
        break missingId;
      }

      id = R.id.debugBlurryText;
      TextView debugBlurryText = ViewBindings.findChildViewById(rootView, id);
      if (debugBlurryText == null) {
        break missingId;
      }

      id = R.id.debugView;
      LinearLayout debugView = ViewBindings.findChildViewById(rootView, id);
      if (debugView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scanSurfaceView;
      // The custom ScanSurfaceView is found like any other view. Its class must match the XML tag,
      // or the assignment fails with a cast error.
      ScanSurfaceView scanSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (scanSurfaceView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's top element must be one.
      return new FragmentCameraScreenBinding((FrameLayout) rootView, debugAccelerometerText, debugAmbienceText, debugBlurryText, debugView, progressBar, scanSurfaceView);
    }
    // Only reached through a break, when id holds the first missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
