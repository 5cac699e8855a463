/*
 * Runs the scanner tab end to end under Robolectric: drawn bitmaps are fed through StandInCamera
 * as analyzer frames and as captured pictures, and the app's detection, capture, save and batch
 * code handles them. Checks read the Room database, the page files, the visible texts and the
 * activity-scoped ScannerViewModel and PreferenceViewModel. Order matters: a frame is handed over
 * and the main looper idled before a picture, because handOverPicture succeeds only while the app
 * has a takePicture pending.
 */
package org.bravevel.scanner

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.ui.screens.bottomnav.scanner.ScannerViewModel
import org.bravevel.scanner.viewmodel.PreferenceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The scanning jobs on the started app's scanner tab: scan a page into the batch, manage the batch, finish it.
 * The camera hands over the test's drawn images (StandInCamera); from the hand-over on the app's own code runs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanningJobsTest {
    @get:Rule val server = StubServerRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Before every start, CameraX state left by an earlier test is dropped, the back camera
     * registered and permission granted, so accepting privacy lands on the scanner.
     */
    @Before fun camera() {
        clearFileProviderCache()
        StandInCamera.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Asserts the scanner is the landing screen, so a test never acts on another tab.
     */
    private fun scanner(): MainActivity {
        val activity = startApp()
        activity.tap(app.getString(R.string.privacy_policy_button))
        assertEquals(R.id.navigation_scanner, activity.destination())
        return activity
    }

    /**
     * ViewModelProvider on the activity returns one instance per activity, so repeated calls read
     * the same state.
     */
    private fun MainActivity.scannerViewModel() = ViewModelProvider(this)[ScannerViewModel::class.java]

    /**
     * A flat grey frame with no page in it, the blank case.
     */
    private fun blank(): Bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(60, 60, 60)) }

    /** The close button on the small preview: a tap deletes the last scan, a long press asks to delete all. */
    private fun MainActivity.closeButton(): SemanticsNode {
        // Finds the first shown compose root holding a long-clickable node, then takes that root's
        // first such node.
        val root = findView(window.decorView) { it is ViewRootForTest && it.isShown && UiTexts.composeNodes(it as ViewRootForTest).any { n -> n.config.getOrNull(SemanticsActions.OnLongClick) != null } }
        return UiTexts.composeNodes(root as ViewRootForTest).first { it.config.getOrNull(SemanticsActions.OnLongClick) != null }
    }

    @Test fun aPageIsOutlinedCapturedSavedAndShownButABlankOrBlurredFrameIsNot() {
        val activity = scanner()
        // The second frame is the page shrunk to 32x24 and scaled back to 640x480, a blurred page.
        for (frame in listOf(blank(), Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(page(), 32, 24, true), 640, 480, true))) {
            StandInCamera.handOverFrame(frame)
            // Neither frame gets an outline, and after 600 ms no capture was asked for, so
            // handOverPicture returns false.
            assertFalse(activity.outlineDrawn())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            assertFalse(StandInCamera.handOverPicture(frame))
        }

        StandInCamera.handOverFrame(page())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(StandInCamera.handOverPicture(page()))
        // Checked after each of up to 15 single settle steps rather than after a full settle; at
        // that point the done button is not shown yet.
        assertTrue((1..15).any { activity.settle(1); activity.scannerViewModel().isBig().value == true })
        assertFalse(app.getString(R.string.scanning_done_button) in activity.texts())
        activity.settle()
        // Exactly one document is stored, with one non-empty page file whose path matches the
        // ViewModel's last scanned document.
        val paths = storedPages().single()
        assertEquals(1, paths.size)
        assertTrue(pageFile(paths.single()).length() > 0)
        assertEquals(paths, activity.scannerViewModel().lastScannedDocument.value?.imagePaths)
        assertTrue(app.getString(R.string.scanning_done_button) in activity.texts())
        assertNotNull(activity.scannerViewModel().currentScan.value)
    }

    @Test fun afterAFailedCaptureTheNextFrameIsCapturedAgain() {
        val activity = scanner()
        StandInCamera.handOverFrame(page())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The pending capture fails instead; the next frame must still lead to a new takePicture.
        assertTrue(StandInCamera.failPicture())
        activity.settle()
        StandInCamera.handOverFrame(page())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue("auto-capture asked for no picture", StandInCamera.handOverPicture(page()))
    }

    @Test fun deleteLastRemovesThePageAndDeleteAllAsksThenRemovesTheDocument() {
        val activity = scanner()
        // Two pages go into one batch, with 30 settle steps between the scans.
        activity.scanPage()
        activity.settle(30)
        activity.scanPage()
        activity.settle()
        assertEquals(2, storedPages().single().size)
        // The batch count 2 shows on screen.
        assertTrue("2" in activity.texts())

        // A tap on the close button deletes only the last page.
        activity.closeButton().config[SemanticsActions.OnClick].action!!.invoke()
        activity.settle()
        assertEquals(1, storedPages().single().size)

        // A long press opens a confirm dialog; its delete-all choice removes the stored document
        // and clears currentScan.
        activity.closeButton().config[SemanticsActions.OnLongClick].action!!.invoke()
        activity.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(UiTexts.tap(dialog.window!!.decorView, app.getString(R.string.dialog_positive_delete_all)))
        activity.settle()
        assertEquals(emptyList<List<String>>(), storedPages())
        assertNull(activity.scannerViewModel().currentScan.value)
    }

    @Test fun doneGoesToTheTutorialTheFirstTimeAndToTheEditorAfterwards() {
        val activity = scanner()
        activity.scanPage()
        activity.settle()
        activity.tap(app.getString(R.string.scanning_done_button))
        assertEquals(R.id.editTutorial1Fragment, activity.destination())

        // Marking the tutorial done through the activity's PreferenceViewModel makes the next done
        // tap open the editor.
        ViewModelProvider(activity)[PreferenceViewModel::class.java].setEditorTutorialCompleted()
        activity.onBackPressedDispatcher.onBackPressed()
        activity.settle()
        assertEquals(R.id.navigation_scanner, activity.destination())
        activity.tap(app.getString(R.string.scanning_done_button))
        assertEquals(R.id.editorFragment, activity.destination())
        // The editor gets the last scanned document's id under document_id.
        assertEquals(activity.scannerViewModel().lastScannedDocument.value!!.id, activity.screen().requireArguments().getLong("document_id"))
    }

    @Test fun aRestartResumesTheUnfinishedBatchButNotASavedDocument() {
        // One scan then finish leaves a temp batch; a new start resumes it, showing the done
        // button with a count of one.
        scanner().apply { scanPage(); finish() }
        val resumed = startApp()
        assertTrue(app.getString(R.string.scanning_done_button) in resumed.texts())
        assertEquals(1, resumed.scannerViewModel().getScanCount())
        resumed.finish()

        // Marks the last temp document as saved directly in the database; a new start then has no
        // batch to resume.
        val database = RoomModule().provideScanDatabase(app)
        runBlocking(Dispatchers.IO) {
            val dao = database.scannedDocumentDao()
            dao.updateDocument(dao.findLastTempDocument()!!.document.apply { isTemp = false })
        }
        database.close()
        val fresh = startApp()
        assertFalse(app.getString(R.string.scanning_done_button) in fresh.texts())
        assertNull(fresh.scannerViewModel().currentScan.value)
    }
}
