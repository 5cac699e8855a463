// Written by hand in the shape view binding generates for res/layout/scan_surface_view.xml (no AGP here).
package org.bravevel.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.bravevel.scanner.R;
import org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews.ScanCanvasView;

/**
 * Binds scan_surface_view, which has a FrameLayout root with a ScanCanvasView and a PreviewView,
 * both required.
 */
public final class ScanSurfaceViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScanCanvasView scanCanvasView;

  @NonNull
  public final PreviewView viewFinder;

  /**
   * Private, so instances come only from bind, and every field is non-null once an object exists.
   */
  private ScanSurfaceViewBinding(@NonNull FrameLayout rootView, @NonNull ScanCanvasView scanCanvasView, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.scanCanvasView = scanCanvasView;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanSurfaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanSurfaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scan_surface_view, parent, false);
    // The view is added to parent only after inflating detached, so bind gets the layout root
    // itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanSurfaceViewBinding bind(@NonNull View rootView) {
    int id;
    // scanCanvasView is checked before viewFinder, and whichever is missing first is the one named
    // in the exception.
    missingId: {
      id = R.id.scanCanvasView;
      ScanCanvasView scanCanvasView = ViewBindings.findChildViewById(rootView, id);
      if (scanCanvasView == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // Reached only when both views were found. The cast requires a FrameLayout root.
      return new ScanSurfaceViewBinding((FrameLayout) rootView, scanCanvasView, viewFinder);
    }
    // Converts the integer ID held in id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
