/*
 * Creates AnalyticsManager objects around a FirebaseAnalytics instance. The constructor only
 * stores the provider. Each get() resolves the provider and passes the result to newInstance,
 * which calls the AnalyticsManager constructor, so each get() returns a new AnalyticsManager.
 */
package org.bravevel.scanner.utils;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AnalyticsManager_Factory implements Factory<AnalyticsManager> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AnalyticsManager_Factory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public AnalyticsManager get() {
    return newInstance(firebaseAnalyticsProvider.get());
  }

  public static AnalyticsManager_Factory create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new AnalyticsManager_Factory(firebaseAnalyticsProvider);
  }

  // Lets a caller pass a FirebaseAnalytics it already holds, bypassing the provider.
  public static AnalyticsManager newInstance(FirebaseAnalytics firebaseAnalytics) {
    return new AnalyticsManager(firebaseAnalytics);
  }
}
