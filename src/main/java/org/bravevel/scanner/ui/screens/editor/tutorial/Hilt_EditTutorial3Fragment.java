/*
 * Injects EditTutorial3Fragment on its first attach through the component that the single
 * FragmentComponentManager returns, and routes its default view model factory through Hilt. The
 * TimedFragment parent handles onAttach first, and the cast of this to EditTutorial3Fragment means
 * no other subclass may extend this class.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial;

import android.content.Context;
import org.bravevel.scanner.base.TimedFragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/** Hand-written stand-in for Hilt's generated base of EditTutorial3Fragment. */
public abstract class Hilt_EditTutorial3Fragment extends TimedFragment implements GeneratedComponentManagerHolder {
  private final FragmentComponentManager componentManager = new FragmentComponentManager(this);
  private boolean injected;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Prevents repeated injection when the same fragment instance is detached and then attached
    // again.
    if (!injected) {
      injected = true;
      ((EditTutorial3Fragment_GeneratedInjector) generatedComponent()).injectEditTutorial3Fragment((EditTutorial3Fragment) this);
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
