/*
 * Each test renders one bottom sheet whose callback appends whatever it receives to the shared
 * reported list. It then clicks an entry found by its localized text and checks the list inside
 * runOnIdle, so pending recompositions and callbacks have finished. The delete cases also advance
 * the Robolectric main looper by 2000 ms, because the sheet holds a delete back while its undo
 * entry is showing.
 */
package org.bravevel.scanner.ui.custom

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.time.Duration
import org.bravevel.scanner.R
import org.bravevel.scanner.models.OptionType
import org.bravevel.scanner.models.SortingType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The sheets hide, then report the chosen entry, or null when closed without a choice; a delete
 * is reported only after its undo window.
 */
@RunWith(AndroidJUnit4::class)
class BottomSheetsTest {
    @get:Rule val rule = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Collects every callback argument in arrival order. Each test gets a fresh test instance, so
     * the list starts empty, and being a list it also catches a callback that fires twice.
     */
    private val reported = mutableListOf<Any?>()

    @Test fun sortingSheetReportsTheChosenSorting() {
        rule.setContent { BravevelSortingBottomSheet { reported += it } }
        rule.onNodeWithText(context.getString(SortingType.AtoZ.stringId)).performClick()
        rule.runOnIdle { assertEquals(listOf(SortingType.AtoZ), reported) }
    }

    @Test fun sortingSheetReportsNullWhenClosed() {
        rule.setContent { BravevelSortingBottomSheet { reported += it } }
        // The test expects a click on the sheet's sorting title to close it and report exactly one
        // null.
        rule.onNodeWithText(context.getString(R.string.sorting)).performClick()
        rule.runOnIdle { assertEquals(listOf(null), reported) }
    }

    @Test fun optionsSheetReportsTheChosenOption() {
        rule.setContent { BravevelOptionsBottomSheet(onDismiss = { reported += it }) }
        rule.onNodeWithText(context.getString(OptionType.Share.stringId)).performClick()
        rule.runOnIdle { assertEquals(listOf(OptionType.Share), reported) }
    }

    @Test fun deleteIsReportedAfterTheUndoWindow() {
        rule.setContent { BravevelOptionsBottomSheet(onDismiss = { reported += it }) }
        rule.onNodeWithText(context.getString(OptionType.Delete.stringId)).performClick()
        rule.onNodeWithText(context.getString(R.string.undo)).assertExists()
        // Before the looper advances, nothing may have been reported: the undo entry is showing
        // and the delete is still pending.
        rule.runOnIdle { assertEquals(emptyList<Any?>(), reported) }
        // The undo window must be no longer than this 2000 ms of looper time, or the next
        // assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        rule.runOnIdle { assertEquals(listOf(OptionType.Delete), reported) }
    }

    @Test fun undoKeepsTheDeleteUnreported() {
        var undone = 0
        rule.setContent { BravevelOptionsBottomSheet(onDismiss = { reported += it }, onUndoDelete = { undone++ }) }
        rule.onNodeWithText(context.getString(OptionType.Delete.stringId)).performClick()
        rule.onNodeWithText(context.getString(R.string.undo)).performClick()
        // After the same 2000 ms the list must still be empty, and onUndoDelete must have run
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        rule.runOnIdle {
            assertEquals(1, undone)
            assertEquals(emptyList<Any?>(), reported)
        }
    }
}
