/*
 * Declares the entry point through which the fragment component injects a SubscriptionFragment,
 * which is passed as the single argument of its only method.
 */
package org.bravevel.scanner.ui.screens.subscribe;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SubscriptionFragment_GeneratedInjector {
  void injectSubscriptionFragment(
      org.bravevel.scanner.ui.screens.subscribe.SubscriptionFragment subscriptionFragment);
}
