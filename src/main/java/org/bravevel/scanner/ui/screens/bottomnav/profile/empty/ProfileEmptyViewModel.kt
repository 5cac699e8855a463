/*
 * Backs the profile screen shown while no profile is loaded: it keeps the displayed profile and
 * app version in state, plus two loading states, one for fetching links and one for sign-in. An
 * auth result is handed to profileService, then tryLogin gets a refresh token and, only if that
 * succeeds, fetches a fresh profile, mapping each RequestState emission to loginState and copying
 * the profile into state on success. loadUrls and getProfile follow the same collect-and-map
 * pattern on their own flows. logout resets both loading states to Idle and clears the profile.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.bravevel.scanner.R
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.extentions.logDebug
import org.bravevel.scanner.extentions.openUrl
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.response.BravevelUrls
import org.bravevel.scanner.networking.models.response.ProfileInfo
import org.bravevel.scanner.networking.services.ProfileService

@HiltViewModel
class ProfileEmptyViewModel @Inject constructor(
    val profileService: ProfileService
) : BaseViewModel() {
    /**
     * Screen data where profile is null until a load succeeds; every update in this class copies
     * the current value, so appVersion is kept.
     */
    data class State(
        val profile: ProfileInfo?,
        val appVersion: String
    )

    val state = MutableLiveData(
        State(
            profile = null,
            appVersion = "1.1.3 (36)"
        )
    )

    /**
     * Error.shouldRetry tells the screen whether repeating the request can help; loadUrls always
     * posts it as false.
     */
    sealed class DataLoadingState {
        data object Idle : DataLoadingState()
        data object Loading : DataLoadingState()
        data class Error(val shouldRetry: Boolean) : DataLoadingState()
        data object Success : DataLoadingState()
    }

    val getUrlsState = MutableLiveData<DataLoadingState>(DataLoadingState.Idle)

    val loginState = MutableLiveData<DataLoadingState>(DataLoadingState.Idle)


    fun logout() {
        loginState.postValue(DataLoadingState.Idle)
        getUrlsState.postValue(DataLoadingState.Idle)
        state.postValue(state.value?.copy(profile = null))
    }

    fun onAuthResult(result: OAuthRefreshTokenResult?) {
        // A null result means there is no auth outcome, so neither the service nor the login flow
        // is touched.
        if (result == null) return

        profileService.onAuthResult(result)
        tryLogin()
    }

    fun openCreateAccount(context: Context) {
        loadUrls {
            openUrl(context, it.createAccountUrl ?: "")
        }
    }

    fun openPrivacyPolicy(context: Context) {
        val url = context.getString(R.string.bravevel_privacy_url)
        openUrl(context, url)
    }

    fun openTerms(context: Context) {
        val url = context.getString(R.string.bravevel_terms_url)
        openUrl(context, url)
    }

    /**
     * onLoaded runs inside the launched coroutine for every Success the flow emits, after
     * getUrlsState has been posted as Success.
     */
    private fun loadUrls(onLoaded: (BravevelUrls) -> Unit) = viewModelScope.launch {
        profileService.getBravevelUrls().collect {
            when (it) {
                is RequestState.Error -> {
                    getUrlsState.postValue(DataLoadingState.Error(false))
                }

                is RequestState.Loading -> {
                    getUrlsState.postValue(DataLoadingState.Loading)
                }

                is RequestState.Success -> {
                    getUrlsState.postValue(DataLoadingState.Success)
                    onLoaded(it.data)
                }
            }
        }
    }

    fun getProfile(refresh: Boolean) {
        viewModelScope.launch {
            profileService.getProfile(refresh).collect {
                when (it) {
                    is RequestState.Error -> {
                        // A failed load clears any previously shown profile, while Loading
                        // emissions leave state unchanged.
                        state.postValue(state.value?.copy(profile = null))
                    }

                    is RequestState.Loading -> {}
                    is RequestState.Success -> {
                        state.postValue(state.value?.copy(profile = it.data))
                    }
                }
            }
        }
    }

    fun tryLogin() {
        loginState.postValue(DataLoadingState.Idle)

        viewModelScope.launch {
            // If getting the token fails, the coroutine ends after logging, so loginState stays
            // Idle and no profile request is made.
            profileService.getRefreshToken().getOrElse {
                logDebug("Login fail $it")
                return@launch
            }

            logDebug("Login success!")
            profileService.getProfile(true)
                .collect {
                    when (it) {
                        is RequestState.Error -> {
                            // For example, needsNewAuthentication set to true gives Error(false),
                            // meaning no retry, while a null networkError or a false flag gives
                            // Error(true).
                            val authError =
                                it.networkError?.needsNewAuthentication == true
                            loginState.postValue(
                                DataLoadingState.Error(
                                    !authError
                                )
                            )
                        }

                        is RequestState.Loading -> {
                            loginState.postValue(DataLoadingState.Loading)
                        }

                        is RequestState.Success -> {
                            loginState.postValue(DataLoadingState.Success)
                            state.postValue(state.value?.copy(profile = it.data))
                        }
                    }
                }
        }
    }
}
