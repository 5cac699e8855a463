/*
 * Checks whether a profile can be loaded and publishes the outcome as LiveData. decideState first
 * posts an undecided state. It then collects getProfile(true) in viewModelScope and maps each
 * emission: an error gives hasProfile false, success gives hasProfile true, and loading posts
 * nothing.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.nav

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.services.ProfileService

@HiltViewModel
class ProfileLoadingViewModel @Inject constructor(private val profileService: ProfileService) :
    BaseViewModel() {

    data class State(
        val hasProfile: Boolean?,
        val retry: Boolean,
    )

    val state = MutableLiveData<State>()

    fun decideState() {

        /**
         * A null hasProfile means the result is not yet known, and each call resets to this state
         * before the request starts.
         */
        state.postValue(
            State(
                hasProfile = null,
                retry = false,
            )
        )

        viewModelScope.launch {
            profileService.getProfile(true).collect { requestState ->
                if (requestState is RequestState.Error) {

                    // If networkError or its flag is null, this falls back to false, so retry
                    // becomes true; only a true flag turns retry off.
                    val needsNewAuthentication = requestState.networkError?.needsNewAuthentication
                        ?: false
                    state.postValue(
                        State(
                            hasProfile = false,
                            retry = !needsNewAuthentication
                        )
                    )

                } else if (requestState is RequestState.Loading) {

                } else if (requestState is RequestState.Success) {
                    state.postValue(
                        State(
                            hasProfile = true,
                            retry = false,
                        )
                    )
                }
            }
        }
    }
}
