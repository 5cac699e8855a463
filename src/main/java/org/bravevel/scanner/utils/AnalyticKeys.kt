/*
 * Defines the event names that AnalyticsManager.log sends to Firebase Analytics as the event key,
 * grouped by screen. Each screen's events share a short string prefix, so the Kotlin name and the
 * sent string can differ, and only the string value reaches Firebase.
 */
package org.bravevel.scanner.utils

/**
 * Values are compile-time constants and are inlined at each call site, so changing a value renames
 * the event from then on rather than mapping earlier data.
 */
object AnalyticKeys {
    //Onboarding
    const val onboardingSurvey = "survey_selected"
    /**
     * Next-enabled and next-disabled are separate event names rather than one event with a status
     * parameter.
     */
    const val onboardingSurveyNextEnabled = "onb_survey_next_enabled"
    const val onboardingSurveyNextDisabled = "onb_survey_next_disabled"
    const val privacyLinkPressed = "onb_pricacy_link"
    const val privacyAcceptPressed = "onb_pricacy_accept"
    const val cameraAllowedPressed = "onb_camera_allowed"
    const val cameraNotAllowedPressed = "onb_camera_not_allowed"
    const val cameraNotAllowedSettingsPressed = "onb_camera_not_allowed_settings"
    /**
     * AnalyticsManager drops every send of this key after the first on the same manager instance.
     */
    const val firstInteraction = "first_interaction"


    //Scan
    const val scanPageDetected = "sca_page_detected"
    const val scanNoPageDetected = "sca_no_page_detected"
    const val scanPageCaptured = "sca_capture"
    const val scanPreviewPressed = "sca_preview"
    const val scanPreviewNextPressed = "sca_next"
    const val scanPreviewClosePressed = "sca_preview_close"
    const val scanPreviewRemovePressed = "sca_delete"
    const val deleteAllShown = "sca_delete_all"
    const val deleteAllYesPressed = "sca_delete_all_yes"
    const val deleteAllNoPressed = "sca_delete_all_no"


    //Editor
    const val editorAddPagesYesPressed = "edi_add_pages_yes"
    const val editorAddPagesNoPressed = "edi_add_pages_no"
    /**
     * The five tutorial steps encode both the step number and its topic in the event string.
     */
    const val tutorialStep1NextPressed = "edi_next_1_name"
    const val tutorialStep2NextPressed = "edi_next_2_edit"
    const val tutorialStep3NextPressed = "edi_next_3_swap"
    const val tutorialStep4NextPressed = "edi_next_4_digitize"
    const val tutorialStep5NextPressed = "edi_next_5_settings"
    const val editorMenuPressed = "edi_menu"
    /**
     * The two close actions of the editor menu differ only by their trailing number.
     */
    const val editorMenuClose1Pressed = "edi_menu_close_1"
    const val editorMenuClose2Pressed = "edi_menu_close_2"
    const val editorMenuSavePDF = "edi_menu_PDF"
    const val editorMenuSaveJPG = "edi_menu_JPG"
    const val editorMenuSaveInApp = "edi_menu_save_in_app"
    const val editorBackPressed = "edi_back"
    const val eidtorNameEditPressed = "edi_name_edit"
    const val editorTitleDuplicateYesPressed = "edi_change_duplicate_title_yes"
    const val editorTitleDuplicateNoPressed = "edi_change_duplicate_title_no"
    const val editorDrawingsDigitizePressed = "edi_drawings_digitize"
    const val editorDrawingsDigitizeCancelPressed = "edi_drawings_cancel"
    const val editorDrawingsDontAskPressed = "edi_drawings_dont_ask"
    const val editorDigitizePressed = "edi_digitize"
    const val editorPageDigitizedPressed = "edi_page_preview_digitized"
    const val editorPageNotDigitizedPressed = "edi_page_preview_not_digitized"
    const val editorPageSwapPressed = "edi_page_swap"
    const val editorPageDeletePressed = "edi_page_delete"
    const val editorDeleteUndoPressed = "edi_delete_undo"
    const val editorDeleteAllNoPressed = "edi_delete_all_no"
    const val editorDeteleAllYesPressed = "edi_delete_all_yes"
    const val editorSavePressed = "edi_save"
    const val editorSharePressed = "edi_share"
    const val editorDigitizeFinished = "edi_digitize_finished"

    //Cropper
    const val cropperNext = "pre_next"
    const val cropperPrevious = "pre_previous"
    const val cropperDeleteUndo = "pre_delete_undo"
    const val cropperRotate = "pre_rotate"
    const val cropperDelete = "pre_delete"
    const val cropperSave = "pre_save"
    const val cropperDiscardChanges = "pre_discard_changes"
    const val cropperSaveChanges = "pre_save_changes"
    const val cropperBackPressed = "pre_back"

    // Files
    const val filesSearch = "fil_search"
    const val filesSortPressed = "fil_sort"
    /**
     * Each sort order has its own event name, so the chosen order is carried by the name and not
     * by a parameter.
     */
    const val filesSortingAZ = "fil_sorting_a_z"
    const val filesSortingZA = "fil_sorting_z_a"
    const val filesSortingNewest = "fil_sorting_newest"
    const val filesSortingOldest = "fil_sorting_oldest"
    const val filesSortingBiggest = "fil_sorting_biggest"
    const val filesSortingSmallest = "fil_sorting_smallest"
    const val filesSortingClose = "fil_sorting_close"
    const val filesPagePressed = "fil_preview"
    const val filesOptionsPressed = "fil_options"
    const val filesOptionsEdit = "fil_options_edit"
    const val filesOptionsDelete = "fil_options_delete"
    const val filesOptionsDeleteUndo = "fil_options_delete_undo"
    const val filesOptionsShare = "fil_options_share"
    const val filesOptionsOriginal = "fil_options_original"
    const val filesOptionsClose = "fil_options_close"
    const val filesOpenScanner = "fil_scanner"
    const val filesBackPressed = "fil_back"
}
