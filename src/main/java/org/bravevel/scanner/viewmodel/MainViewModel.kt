/*
 * Holds bottom-navigation visibility for observers and logs a first-interaction event on tab
 * switches; construction clears the file service's sharing directory once per instance.
 */
package org.bravevel.scanner.viewmodel

import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.fs.FileService
import org.bravevel.scanner.models.BottomNavigationTab
import org.bravevel.scanner.utils.AnalyticsManager

class MainViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    fileService: FileService
) : BaseViewModel() {
    val isBottomNavVisible = MutableLiveData<Boolean>()

    init {
        fileService.clearSharingDirectory()
    }

    fun onBottomTabSwitched(tab: BottomNavigationTab) {
        // postValue works off the main thread; if several posts land before dispatch, observers
        // get only the last.
        isBottomNavVisible.postValue(tab.shouldShowBottomNav)

        val interaction = tab.shouldPostsFirstInteractionWith
        if(interaction != null) {
            analyticsManager.log("first_interaction", mapOf("interaction" to interaction))
        }
    }
}
