/*
 * Each test shows the same dialog with the do-not-ask-again toggle visible, turns the toggle on,
 * then presses one button. The positive callback appends its Boolean argument and the negative one
 * appends a marker string, so a single list shows which button fired and with what value.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The positive button reports the "do not ask again" toggle; the negative one reports only itself.
 */
@RunWith(AndroidJUnit4::class)
class BravevelDialogTest {
    @get:Rule val rule = createComposeRule()
    private val reported = mutableListOf<Any>()

    private fun showDialog() = rule.setContent {
        BravevelDialog(
            title = "Title",
            description = "Description",
            positiveButtonText = "Yes",
            negativeButtonText = "No",
            doNotAskAgainVisible = true,
            onPositiveButtonClick = { reported += it },
            onNegativeButtonClick = { reported += "negative" }
        )
    }

    @Test fun positiveReportsTheDoNotAskAgainFlag() {
        showDialog()
        // The toggle is found by its toggleable semantics rather than by text. One click flips it
        // from its default, so the positive button then reports true.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("Yes").performClick()
        rule.runOnIdle { assertEquals(listOf(true), reported) }
    }

    @Test fun negativeReportsNoFlag() {
        showDialog()
        // The toggle is switched on here as well, so an empty flag in the negative report cannot
        // come from the toggle simply being off.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("No").performClick()
        rule.runOnIdle { assertEquals(listOf("negative"), reported) }
    }
}
