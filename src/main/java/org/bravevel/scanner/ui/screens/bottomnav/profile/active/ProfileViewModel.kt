/*
 * Backs the active profile screen by turning ProfileService flows into two LiveData streams:
 * getUrlState tracks progress of session-URL loading and logout, while state holds the profile, a
 * fixed version string and a logged-out flag. Each public action launches a coroutine in
 * viewModelScope, collects the relevant service flows, and publishes results with postValue. The
 * loggedOut flag is set only by logout and cleared only by resetLoggedOut.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.active

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.extentions.logDebug
import org.bravevel.scanner.extentions.openUrl
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPageWrapper
import org.bravevel.scanner.networking.models.response.AuthenticatedUrl
import org.bravevel.scanner.networking.models.response.ProfileInfo
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthLogoutContractResult
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyViewModel

@HiltViewModel
class ProfileViewModel @Inject constructor(
    val profileService: ProfileService
) : BaseViewModel(), Loggable {

    data class State(
        val profile: ProfileInfo?,
        val appVersion: String,
        val loggedOut: Boolean
    )

    val getUrlState = MutableLiveData<ProfileEmptyViewModel.DataLoadingState>(ProfileEmptyViewModel.DataLoadingState.Idle)
    val state = MutableLiveData(
        State(null,
            appVersion = "1.1.3 (36)",
            loggedOut = false
    ))

    fun resetLoggedOut() {
        /**
         * Copies the current state with the flag cleared; if state.value were null, null would be
         * posted.
         */
        state.postValue(state.value?.copy(loggedOut = false))
    }

    fun logout() {
        viewModelScope.launch {
            profileService.logout().collect {
                // Error and Success are handled the same way, so a failed logout request still
                // leaves the screen logged out.
                when(it) {
                    is RequestState.Error -> {
                        // Passes null to the service before flagging loggedOut, the same entry
                        // point that onLogoutResult feeds with a contract result.
                        profileService.onLogoutResult(null)
                        getUrlState.postValue(ProfileEmptyViewModel.DataLoadingState.Idle)
                        state.postValue(state.value?.copy(loggedOut = true))
                    }
                    is RequestState.Success -> {
                        profileService.onLogoutResult(null)
                        getUrlState.postValue(ProfileEmptyViewModel.DataLoadingState.Idle)
                        state.postValue(state.value?.copy(loggedOut = true))
                    }
                    is RequestState.Loading -> {
                        // Shares the Loading indicator with loadUrl, so one progress display
                        // covers both logout and page loading.
                        getUrlState.postValue(ProfileEmptyViewModel.DataLoadingState.Loading)
                    }
                }
            }
        }
    }

    fun onLogoutResult(result: OAuthLogoutContractResult?) {
        profileService.onLogoutResult(result)
    }

    /**
     * The page opens only after generateSessionUrl reports Success; on Error nothing opens and
     * getUrlState becomes Error(false).
     */
    fun openPage(context: Context, page: GenerateSessionUrlPageWrapper) {
        loadUrl(page) {
            openUrl(context, it.url)
        }
    }

    private fun loadUrl(page: GenerateSessionUrlPageWrapper, onLoaded: (AuthenticatedUrl) -> Unit) {
        viewModelScope.launch {
            profileService.generateSessionUrl(page).collect {
                when(it) {
                    is RequestState.Error -> {
                        getUrlState.postValue(ProfileEmptyViewModel.DataLoadingState.Error(false))
                    }
                    is RequestState.Loading -> {
                        getUrlState.postValue(ProfileEmptyViewModel.DataLoadingState.Loading)
                    }
                    is RequestState.Success -> {
                        getUrlState.postValue(ProfileEmptyViewModel.DataLoadingState.Success)
                        // Invoked after Success is posted, inside the coroutine, once per Success
                        // the flow emits.
                        onLoaded(it.data)
                    }
                }
            }
        }
    }

    fun getProfile(refresh: Boolean) {
        viewModelScope.launch {
            // collect suspends until the profile flow completes, so receipt posting below starts
            // only after it.
            profileService.getProfile(refresh).collect {
                when(it) {
                    is RequestState.Error -> {
                        // An error clears any shown profile, while Loading leaves the current
                        // state untouched.
                        state.postValue(state.value?.copy(profile = null))
                    }
                    is RequestState.Loading -> {
                    }
                    is RequestState.Success -> {
                        // Requests subscription info before publishing the profile; its return
                        // value is not used here.
                        profileService.getSubscriptionInfo()
                        state.postValue(state.value?.copy(profile = it.data))
                    }
                }
            }
            // Also post the purchase receipt to the API
            profileService.postPurchaseReceipt().collect {
                // The receipt outcome is only written to the debug log and never changes state or
                // getUrlState.
                when(it) {
                    is RequestState.Error -> {
                        logDebug("Post IAP Receipt fail: ${it.networkError?.message}")
                    }
                    is RequestState.Loading -> {
                    }
                    is RequestState.Success -> {
                        logDebug("Post IAP success")
                    }
                }
            }
        }
    }
}
