/*
 * Builds the app-wide objects that Dagger injects: the preferences store, analytics, permission,
 * review, billing and profile helpers, plus a plain Context binding. Most providers take the
 * Context returned by provideContext, which is the application context, so none of these
 * singletons holds an Activity. BillingManager needs PreferencesRepository, and ProfileService
 * needs both of them plus network types. Dagger orders these calls by dependency, not by their
 * order in the class.
 */
package org.bravevel.scanner.di

import android.content.Context
import android.content.Context.MODE_PRIVATE
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import org.bravevel.scanner.billing.BillingManager
import org.bravevel.scanner.billing.BillingManagerImpl
import org.bravevel.scanner.networking.RequestExecutor
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.networking.services.ProfileServiceImpl
import org.bravevel.scanner.networking.services.WebsiteApiService
import org.bravevel.scanner.repositories.PreferencesRepository
import org.bravevel.scanner.review.GoogleReviewManager
import org.bravevel.scanner.review.GoogleReviewManagerImpl
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.PermissionManager
import org.bravevel.scanner.utils.PermissionManagerImpl

/**
 * Public, unlike the two names below, so code outside this file can open the same backup
 * preferences file by name.
 */
const val BRAVEVEL_BACKUP_PREFS = "bravevel_backup_prefs"
private const val USER_PREFERENCES = "user_preferences"
private const val BRAVEVEL_PREFS = "bravevel_prefs"

@Module
class AppModule {
    /**
     * Scoped as a singleton because DataStore allows only one active instance per file in a
     * process. A second PreferencesRepository would open a second store on the same file.
     */
    @Singleton
    @Provides
    internal fun providePreferencesRepository(
        @ApplicationContext appContext: Context
    ): PreferencesRepository {
        val dataStore = PreferenceDataStoreFactory.create(
            produceFile = {
                appContext.preferencesDataStoreFile(USER_PREFERENCES)
            }
        )

        val sharedPreferences = appContext.getSharedPreferences(
            BRAVEVEL_PREFS,
            MODE_PRIVATE
        )


        // A separate SharedPreferences file from the main one; MODE_PRIVATE keeps both files
        // private to the app.
        val backupSharedPreferences = appContext.getSharedPreferences(
            BRAVEVEL_BACKUP_PREFS,
            MODE_PRIVATE
        )

        return PreferencesRepository(dataStore, sharedPreferences, backupSharedPreferences)
    }

    @Provides
    @Singleton
    internal fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    @Provides
    @Singleton
    internal fun provideAnalyticsManager(firebaseAnalytics: FirebaseAnalytics): AnalyticsManager {
        return AnalyticsManager(firebaseAnalytics)
    }

    @Provides
    @Singleton
    internal fun providePermissionManager(context: Context): PermissionManager {
        return PermissionManagerImpl(context)
    }

    @Provides
    @Singleton
    internal fun provideGoogleReviewManager(context: Context): GoogleReviewManager {
        return GoogleReviewManagerImpl(context);
    }

    /**
     * The PreferencesRepository and BillingManager passed in are the same singleton instances that
     * every other consumer receives, so state written through one is seen by all.
     */
    @Provides
    @Singleton
    internal fun provideProfileService(
        context: Context,
        websiteApiService: WebsiteApiService,
        requestExecutor: RequestExecutor,
        preferencesRepository: PreferencesRepository,
        billingManager: BillingManager,
    ): ProfileService {
        return ProfileServiceImpl(
            context,
            websiteApiService,
            requestExecutor,
            preferencesRepository,
            billingManager
        )
    }

    @Provides
    @Singleton
    internal fun provideBillingManager(
        preferencesRepository: PreferencesRepository
    ): BillingManager {
        return BillingManagerImpl(preferencesRepository)
    }

    /**
     * Unscoped, but it only passes the application context through, so every caller gets the same
     * object. It lets the other providers ask for an unqualified Context.
     */
    @Provides
    fun provideContext(
        @ApplicationContext appContext: Context
    ): Context = appContext
}
