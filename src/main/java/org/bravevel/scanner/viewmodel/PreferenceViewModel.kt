/*
 * Writes onboarding and tutorial flags to the preferences repository inside coroutines, exposes
 * the editor-tutorial flag as a Flow, and logs analytics events for survey steps. Writes run
 * asynchronously, so a caller cannot assume a flag is stored when a setter returns.
 */
package org.bravevel.scanner.viewmodel

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.repositories.PreferencesRepository
import org.bravevel.scanner.utils.AnalyticsManager

class PreferenceViewModel @Inject constructor(
    private val preferencesRepository: PreferencesRepository,
    private val analyticsManager: AnalyticsManager,
) : BaseViewModel() {

    fun onTappedNextDisabled() {
        analyticsManager.log("onb_survey_next_disabled")
    }

    fun onTappedNextEnabled() {
        analyticsManager.log("onb_survey_next_enabled")
    }

    /**
     * The expression body returns the launched Job, unlike the other setters, so a caller can wait
     * for the save.
     */
    fun setAcceptPrivacyPolicy() =
        launch {
            preferencesRepository.saveBoolean(
                PreferencesKeys.ACCEPTED_PRIVACY_POLICY,
                true
            )
        }

    fun getEditorTutorialCompleted() : Flow<Boolean> {
        return preferencesRepository.getBoolean(
            PreferencesKeys.EDITOR_TUTORIAL_COMPLETED
        )
    }

    fun setSurveyCompleted(surveyChoice: String) {
        launch {
            preferencesRepository.saveBoolean(
                PreferencesKeys.COMPLETED_SURVEY,
                true
            )

            // Runs only after the save call returns in the same coroutine, so if saving throws,
            // this event is not logged.
            analyticsManager.log("survey_selected", mapOf("cloud_name" to surveyChoice))
        }
    }

    fun setEditorTutorialCompleted() {
        launch {
            preferencesRepository.saveBoolean(
                PreferencesKeys.EDITOR_TUTORIAL_COMPLETED,
                true
            )
        }
    }
}
