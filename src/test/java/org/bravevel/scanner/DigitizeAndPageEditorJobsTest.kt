/*
 * Drives the editor's digitize and page-editing flows end to end on a started MainActivity. Each
 * test scans generated pages through the scanner tab, taps Done into the editor, and then acts
 * through visible texts or Compose semantics nodes. Results are checked in the navigation
 * destination, the digitized_page and document rows, the page files, and the analytics log. The
 * server rule and the @Before step must be in place before editor() starts the app, because
 * scanning needs the installed camera and its permission. Icons and thumbnails carry no text, so
 * helpers pick them by their place relative to the page counter or by size.
 */
package org.bravevel.scanner

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import org.bravevel.scanner.di.AppModule
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.ui.theme.Green
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.viewmodel.PreferenceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The digitizing and page-editing jobs of the editor, on a batch scanned through the started app's scanner (stand-in
 * camera) and digitized by the stand-in server (tesseract).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DigitizeAndPageEditorJobsTest {
    /**
     * As a JUnit rule it is set up before each test and torn down after it, so every test
     * digitizes against its own server.
     */
    @get:Rule val server = StubServerRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Lazy, so the repository is built only when a test first reads or sets the free-scan count.
     */
    private val preferences by lazy { AppModule().providePreferencesRepository(app) }

    @Before fun camera() {
        // Page paths are FileProvider URIs, and the provider keeps the path roots of an earlier
        // test's directories unless its cache is cleared first.
        clearFileProviderCache()
        StandInCamera.install()
        // Granted up front, so the scanner's camera permission check passes without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** The editor on a batch of the given pages, scanned through the app's scanner. */
    private fun editor(vararg pages: Bitmap): MainActivity {
        val activity = startApp()
        activity.tap(app.getString(R.string.privacy_policy_button))
        // The tutorial flag is set before scanning; without it, Done leads to the tutorial's first
        // screen and the destination check below fails.
        ViewModelProvider(activity)[PreferenceViewModel::class.java].setEditorTutorialCompleted()
        // The extra settle after each page lets the scanned page be stored before the next frame
        // is handed over.
        pages.forEach { activity.scanPage(it); activity.settle() }
        activity.tap(app.getString(R.string.scanning_done_button))
        assertEquals(R.id.editorFragment, activity.destination())
        return activity
    }

    /** The texts of the digitized pages, by index. */
    private fun digitizedTexts(): List<String> = storedRows("SELECT content FROM digitized_page ORDER BY `index`") { it.getString(0) }

    /**
     * Polls up to steps times, each settle(5) passing about one second, so the default gives about
     * 20 s of app time. The return inside repeat leaves waitFor at once, and the final assert
     * reports the visible texts on a timeout.
     */
    private fun MainActivity.waitFor(text: String, steps: Int = 20) {
        repeat(steps) { if (text in texts()) return; settle(5) }
        assertTrue("no \"$text\" in ${texts()}", text in texts())
    }

    /**
     * Reads 20 when the count was never stored; the first test expects 20 before a successful
     * digitize and 19 after it.
     */
    private fun freeScansLeft() = preferences.getBackupInt(PreferencesKeys.FREE_SCANS_LEFT, 20)

    /**
     * Assumes the drawings dialog appears, so it only suits tests where the don't-ask toggle was
     * never ticked.
     */
    private fun MainActivity.digitize() {
        tap(app.getString(R.string.digitize_text))
        assertTrue(UiTexts.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.any_drawings_dialog_positive_button)))
        waitFor(app.getString(R.string.digitized))
    }

    /**
     * Joins a node's Text entries with spaces; null when the node has no Text property, which
     * hasText relies on to search its children instead.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")

    private fun SemanticsNode.hasText(): Boolean = text(this) != null || children.any { it.hasText() }

    /** The shown Compose view holding the text, and its nodes. */
    private fun MainActivity.composeView(text: String): ViewRootForTest =
        findView(window.decorView) { it is ViewRootForTest && it.isShown && UiTexts.composeNodes(it).any { n -> text(n) == text } } as? ViewRootForTest
            ?: throw AssertionError("no \"$text\" in ${texts()}")

    private fun MainActivity.click(node: SemanticsNode) {
        // Calls the node's OnClick lambda directly instead of sending touches; the !! fails if the
        // action is present but carries no lambda.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Taps the arrow beside the page counter ("1 / 2") of a page editor, or with back, the back icon at the row's start. */
    private fun MainActivity.pageToolbar(counter: String, forward: Boolean, back: Boolean = false) {
        // Candidates are clickable nodes whose vertical centre falls within the counter's
        // top-to-bottom span. Example: with the counter at x 150–210, arrows at 100–140 and
        // 220–260 and the back icon at 0–48, forward picks 220–260, backward the one ending at 140
        // (nearest on the left), and back the leftmost at 0.
        val nodes = UiTexts.composeNodes(composeView(counter))
        val row = nodes.first { text(it) == counter }.boundsInRoot
        val clickable = nodes.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.center.y in row.top..row.bottom }
        click(when {
            back -> clickable.minBy { it.boundsInRoot.left }
            forward -> clickable.filter { it.boundsInRoot.left >= row.right }.minBy { it.boundsInRoot.left }
            else -> clickable.filter { it.boundsInRoot.right <= row.left }.maxBy { it.boundsInRoot.right }
        })
    }

    /**
     * Corrupting the first page makes the first digitize fail; the free-scan count and the
     * digitized rows must both stay untouched. After the picture is restored, one digitize of the
     * two-page batch uses exactly one free scan, 20 to 19.
     */
    @Test fun digitizeAsksAboutDrawingsThenGivesThePagesTheirTextAndUsesAFreeScanButAServerErrorKeepsIt() {
        val activity = editor(page("HELLO", "WORLD"), page("GOOD", "MORNING"))
        val first = pageFile(storedPages().single().first())
        val picture = first.readBytes()
        // Three bytes that are no picture, so digitizing this page fails.
        first.writeBytes(byteArrayOf(1, 2, 3))

        activity.tap(app.getString(R.string.digitize_text))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(app.getString(R.string.any_drawings_dialog_title) in UiTexts.visible(dialog))
        // The don't-ask checkbox is taken as the first node carrying a toggleable state.
        val dontAsk = UiTexts.composeNodes(findView(dialog) { it is ViewRootForTest } as ViewRootForTest)
            .first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        dontAsk.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(UiTexts.tap(dialog, app.getString(R.string.any_drawings_dialog_positive_button)))
        activity.waitFor(app.getString(R.string.failed_to_digitize))
        assertEquals(20, freeScansLeft())
        assertEquals(emptyList<String>(), digitizedTexts())

        first.writeBytes(picture)
        // No dialog is confirmed here: the don't-ask toggle ticked above keeps the drawings dialog
        // from showing again.
        activity.tap(app.getString(R.string.digitize_text))
        activity.waitFor(app.getString(R.string.digitized))
        val texts = digitizedTexts()
        assertTrue(texts.toString(), "HELLO" in texts[0] && "WORLD" in texts[0] && "GOOD" in texts[1] && "MORNING" in texts[1])
        assertEquals(19, freeScansLeft())
    }

    @Test fun withNoFreeScansLeftDigitizeOpensTheSubscription() {
        // Set before editor() starts the app, so the editor reads zero and offers the subscription
        // instead of Digitize.
        preferences.setBackupInt(PreferencesKeys.FREE_SCANS_LEFT, 0)
        val activity = editor(page())
        activity.tap(app.getString(R.string.subscribe_to_digitize))
        assertEquals(R.id.subscriptionFragment, activity.destination())
    }

    @Test fun aDigitizedPageIsEditedWithinItsLimitSavedAndShowsItsNewTextAfterMovingAwayAndBack() {
        val activity = editor(page("HELLO", "WORLD"), page("GOOD", "MORNING"))
        activity.digitize()
        val texts = digitizedTexts()
        activity.tap(texts[0])
        assertEquals(R.id.digitizedEditorFragment, activity.destination())
        // The counter shows the text's length out of 3000, so after the SetText below the field
        // holds 11 characters and reads "11 / 3000".
        assertTrue(activity.texts().containsAll(listOf("1 / 2", texts[0], "${texts[0].length} / 3000")))

        val field = UiTexts.composeNodes(activity.composeView("1 / 2")).first { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("HELLO THERE"))
        activity.settle()
        assertTrue(activity.texts().containsAll(listOf("HELLO THERE", "11 / 3000")))
        activity.tap(app.getString(R.string.save))
        // Save writes to the database right away, before the page is left.
        assertEquals(listOf("HELLO THERE", texts[1]), digitizedTexts())

        // Going to page 2 and back reloads page 1, proving the saved text, not just the field's
        // state, is shown.
        activity.pageToolbar("1 / 2", forward = true)
        assertTrue(activity.texts().containsAll(listOf("2 / 2", texts[1])))
        activity.pageToolbar("2 / 2", forward = false)
        assertTrue(activity.texts().containsAll(listOf("1 / 2", "HELLO THERE")))
    }

    @Test fun aScannedPageIsRotatedCroppedSavedDeletedWithUndoAndLeavingUnsavedAsks() {
        val activity = editor(page(), page(), page())
        // The thumbnail is the tallest textless clickable node, ties going to the rightmost; which
        // page it opens is not fixed, so the counter is read rather than assumed.
        val page = UiTexts.composeNodes(activity.composeView(app.getString(R.string.digitize_text)))
            .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && !it.hasText() }
            .maxWith(compareBy({ it.boundsInRoot.height }, { -it.boundsInRoot.left }))
        activity.click(page)
        assertEquals(R.id.nonDigitizedEditorFragment, activity.destination())
        val counter = activity.texts().first { it.matches(Regex("\\d / 3")) }
        val n = counter.first().digitToInt()
        // From page 1 the only neighbour is page 2, reached forward; from page n it is page n-1,
        // reached backward. The second call returns to the opened page.
        activity.pageToolbar(counter, forward = n == 1)
        val neighbour = "${if (n == 1) 2 else n - 1} / 3"
        assertTrue(neighbour in activity.texts())
        activity.pageToolbar(neighbour, forward = n != 1)
        assertTrue(counter in activity.texts())

        val file = pageFile(storedPages().single()[n - 1])
        val before = BitmapFactory.decodeFile(file.path)
        activity.tap(app.getString(R.string.rotate))
        activity.dragCropCorner(counter)
        activity.tap(app.getString(R.string.save))
        val saved = BitmapFactory.decodeFile(file.path)
        // A quarter turn makes the new width come from the old height, and the crop takes some
        // off; so the width must land above the old width yet below the old height, which only
        // holds when the page was taller than wide.
        assertTrue("${before.width}x${before.height} -> ${saved.width}x${saved.height}", saved.width > before.width && saved.width < before.height)

        // the page goes 2 s after Delete unless Undo is tapped first
        assertTrue(UiTexts.tap(activity.window.decorView, app.getString(R.string.delete)))
        // Two steps pass about 400 ms, well inside the 2 s before the delete is carried out.
        activity.settle(2)
        activity.tap(app.getString(R.string.undo))
        assertEquals(3, storedPages().single().size)
        assertTrue(ShadowLog.getLogsForTag(AnalyticsManager.LOG_TAG).any { it.msg.startsWith("Sent event: pre_delete_undo ") })
        activity.tap(app.getString(R.string.delete))
        // A full settle passes about 3 s, beyond the undo window, so the page is really removed.
        activity.settle()
        assertEquals(2, storedPages().single().size)
        val left = activity.texts().first { it.matches(Regex("\\d / 2")) }

        // Rotating leaves an unsaved change, so leaving by the back icon must ask first.
        activity.tap(app.getString(R.string.rotate))
        activity.pageToolbar(left, forward = false, back = true)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(app.getString(R.string.dialog_edit_scan_unsaved_changes_title) in UiTexts.visible(dialog))
        assertTrue(UiTexts.tap(dialog, app.getString(R.string.dialog_edit_scan_unsaved_changes_bottom_button)))
        activity.settle()
        assertEquals(R.id.editorFragment, activity.destination())
    }

    /**
     * Drags the crop rectangle's top-left handle 30 px inwards: the top-left-most pixel of the handle colour between the
     * page counter and the actions.
     */
    private fun MainActivity.dragCropCorner(counter: String) {
        val view = composeView(counter)
        val nodes = UiTexts.composeNodes(view)
        // The handle is searched only between the counter's bottom and Rotate's top, so green
        // pixels in the toolbars are never taken.
        val top = nodes.first { text(it) == counter }.boundsInRoot.bottom.toInt()
        val bottom = nodes.first { text(it) == app.getString(R.string.rotate) }.boundsInRoot.top.toInt()
        view as View
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Only pixels of exactly the handle colour match, and the smallest x + y is the one
        // nearest the top-left corner.
        val (x, y) = (0 until shot.width).flatMap { x -> (top until bottom).map { y -> x to y } }
            .filter { (x, y) -> shot.getPixel(x, y) == Green.toArgb() }.minBy { (x, y) -> x + y }
        val start = SystemClock.uptimeMillis()
        // Touches land 4 px inside the found pixel, and dx moves both axes at once, so the drag
        // runs diagonally inwards.
        fun touch(action: Int, dx: Int, time: Int) =
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, x + 4f + dx, y + 4f + dx, 0))
        touch(MotionEvent.ACTION_DOWN, 0, 0)
        // Six moves of 5 px, 16 ms apart as frames, reach 30 px; the UP at 112 ms ends the drag at
        // the same 30 px.
        for (step in 1..6) touch(MotionEvent.ACTION_MOVE, step * 5, step * 16)
        touch(MotionEvent.ACTION_UP, 30, 112)
        settle()
    }
}
