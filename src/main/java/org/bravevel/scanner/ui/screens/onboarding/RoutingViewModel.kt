/*
 * Chooses the splash screen's next destination and publishes it through nextStep.
 * decideDestination starts the billing connection, then, for each purchase-receipt emission, reads
 * the stored privacy-policy flag and passes it on. After a one-second wait, decideNextStep turns
 * that flag and the camera permission into a SplashNavigationDestination. Nothing is posted until
 * startConnection returns and the receipt flow emits.
 */
package org.bravevel.scanner.ui.screens.onboarding

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.billing.BillingManager
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.repositories.PreferencesRepository
import org.bravevel.scanner.utils.PermissionManager

@HiltViewModel
class RoutingViewModel @Inject constructor(
    private val preferencesRepository: PreferencesRepository,
    private val permissionManager: PermissionManager,
    private val billingManager: BillingManager,
    private val profileService: ProfileService
) : BaseViewModel() {

    /**
     * Set only with postValue, so any thread may post. It stays empty until the first decision,
     * which is why the observer must accept null.
     */
    val nextStep = MutableLiveData<SplashNavigationDestination>()

    fun didAcceptPrivacyPolicy(): Flow<Boolean> {
        return preferencesRepository.getBoolean(
            PreferencesKeys.ACCEPTED_PRIVACY_POLICY
        )
    }

    /**
     * With a null activity nothing runs and nextStep is never set. Each collected receipt starts
     * one more decision, so several emissions post several destinations.
     */
    fun decideDestination(activity: Activity?) {
        activity?.run {
            launch {
                billingManager.startConnection(activity)
                // Every receipt response routes once by the privacy-policy preference as it is then
                profileService.postPurchaseReceipt().collect {
                    decideNavigationPrivacyPolicy(didAcceptPrivacyPolicy().first())
                }
            }
        }
    }

    fun decideNavigationPrivacyPolicy(didAcceptPrivacyPolicy: Boolean) {
        decideNavigationCompletedSurvey(didAcceptPrivacyPolicy)
    }

    private fun decideNavigationCompletedSurvey(didAcceptPrivacyPolicy: Boolean) {
        launch {
            // The flag is captured before the one-second wait, but camera permission is checked
            // after it.
            delay(1000)
            decideNextStep(didAcceptPrivacyPolicy)
        }
    }

    /**
     * If the flag is false, the result is PrivacyPolicy whatever the permission. If it is true,
     * camera permission gives Home and no permission gives NoPermission.
     */
    private fun decideNextStep(didAcceptPrivacyPolicy: Boolean) {
        if (!didAcceptPrivacyPolicy) {
            nextStep.postValue(SplashNavigationDestination.PrivacyPolicy)
        } else {
            if (permissionManager.hasCameraPermission()) {
                nextStep.postValue(
                    SplashNavigationDestination.Home
                )
            } else {
                nextStep.postValue(
                    SplashNavigationDestination.NoPermission
                )
            }
        }
    }
}
