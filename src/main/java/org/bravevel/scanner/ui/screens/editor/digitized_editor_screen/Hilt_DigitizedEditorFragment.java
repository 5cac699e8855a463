/*
 * Gives a DigitizedEditorFragment its injected fields on first attach and a default view model
 * factory that goes through Hilt. Injection uses the component returned by the final
 * componentManager field, and the cast in onAttach fails for any subclass other than
 * DigitizedEditorFragment.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** Hand-written stand-in for Hilt's generated base of DigitizedEditorFragment. */
public abstract class Hilt_DigitizedEditorFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * One manager per fragment instance, built with the fragment.
   */
  private final FragmentComponentManager componentManager = new FragmentComponentManager(this);
  private boolean injected;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Prevents a second injection when the same instance is detached and attached again.
    if (!injected) {
      injected = true;
      ((DigitizedEditorFragment_GeneratedInjector) generatedComponent()).injectDigitizedEditorFragment((DigitizedEditorFragment) this);
    }
  }

  @Override
  public final FragmentComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
