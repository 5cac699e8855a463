package org.bravevel.scanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bravevel.scanner.database.TypeConverter
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.ui.screens.bottomnav.scanner.ScannerViewModel
import org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews.ScanCanvasView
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
import org.robolectric.Robolectric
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

    @Before fun camera() {
        FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as HashMap<*, *>).clear() }
        StandInCamera.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun scanner(): MainActivity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get().also { settle(it) }
        activity.tap(app.getString(R.string.privacy_policy_button))
        assertEquals(R.id.navigation_scanner, activity.destination())
        return activity
    }

    private lateinit var activity: MainActivity
    private fun settle(times: Int = 15) = settle(activity, times)

    private fun MainActivity.texts() = UiTexts.visible(window.decorView)

    private fun MainActivity.tap(text: String) {
        assertTrue("no \"$text\" in ${texts()}", UiTexts.tap(window.decorView, text))
        settle()
    }

    private fun MainActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    private fun MainActivity.scannerViewModel() = ViewModelProvider(this)[ScannerViewModel::class.java]

    /** A light page with dark text lines, turned a little, on a darker table. */
    private fun page(): Bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).also {
        val canvas = Canvas(it)
        canvas.drawColor(Color.rgb(60, 60, 60))
        canvas.rotate(5f, 320f, 240f)
        canvas.drawRect(170f, 60f, 470f, 420f, Paint().apply { color = Color.rgb(240, 240, 235) })
        val ink = Paint().apply { color = Color.rgb(20, 20, 20) }
        for (line in 0 until 12) canvas.drawRect(195f, 90f + line * 26, 445f, 100f + line * 26, ink)
    }

    private fun blank(): Bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(60, 60, 60)) }

    /** Whether the outline overlay has drawn a shape: any pixel differing from an empty canvas. */
    private fun MainActivity.outlineDrawn(): Boolean {
        val view = findView(window.decorView) { it is ScanCanvasView }!!
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return (0 until bitmap.width step 4).any { x -> (0 until bitmap.height step 4).any { y -> bitmap.getPixel(x, y) != 0 } }
    }

    /** Scans one page as the camera would: a frame, auto-capture after 500 ms, the picture. */
    private fun MainActivity.scanPage() {
        StandInCamera.handOverFrame(page())
        assertTrue("no outline drawn", outlineDrawn())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue("auto-capture asked for no picture", StandInCamera.handOverPicture(page()))
        settle()
    }

    /** The page paths stored on the temporary document rows. */
    private fun storedPages(): List<List<String>> {
        val database = RoomModule().providePoiDatabase(app)
        try {
            return runBlocking(Dispatchers.IO) {
                database.query("SELECT imagePaths FROM document_table", null).use {
                    generateSequence { if (it.moveToNext()) TypeConverter.fromString(it.getString(0)) else null }.toList()
                }
            }
        } finally { database.close() }
    }

    /** The close button on the small preview: a tap deletes the last scan, a long press asks to delete all. */
    private fun MainActivity.closeButton(): SemanticsNode {
        val root = findView(window.decorView) { it is ViewRootForTest && it.isShown && nodes(it as ViewRootForTest).any { n -> n.config.getOrNull(SemanticsActions.OnLongClick) != null } }
        return nodes(root as ViewRootForTest).first { it.config.getOrNull(SemanticsActions.OnLongClick) != null }
    }

    private fun findView(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), match) }
        else -> null
    }

    private fun nodes(view: ViewRootForTest): List<SemanticsNode> = buildList {
        fun collect(node: SemanticsNode) { add(node); node.children.forEach(::collect) }
        collect(view.semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test fun aPageIsOutlinedCapturedSavedAndShownButABlankOrBlurredFrameIsNot() {
        val activity = scanner()
        for (frame in listOf(blank(), Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(page(), 32, 24, true), 640, 480, true))) {
            StandInCamera.handOverFrame(frame)
            assertFalse(activity.outlineDrawn())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            assertFalse(StandInCamera.handOverPicture(frame))
        }

        activity.scanPage()
        val paths = storedPages().single()
        assertEquals(1, paths.size)
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Uri.parse(paths.single()).lastPathSegment!!).length() > 0)
        assertEquals(paths, activity.scannerViewModel().lastScannedDocument.value?.imagePaths)
        assertTrue(app.getString(R.string.scanning_done_button) in activity.texts())
        assertNotNull(activity.scannerViewModel().currentScan.value)
    }

    @Test fun deleteLastRemovesThePageAndDeleteAllAsksThenRemovesTheDocument() {
        val activity = scanner()
        activity.scanPage()
        settle(30)
        activity.scanPage()
        settle()
        assertEquals(2, storedPages().single().size)

        activity.closeButton().config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertEquals(1, storedPages().single().size)

        activity.closeButton().config[SemanticsActions.OnLongClick].action!!.invoke()
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(UiTexts.tap(dialog.window!!.decorView, app.getString(R.string.dialog_positive_delete_all)))
        settle()
        assertEquals(emptyList<List<String>>(), storedPages())
        assertNull(activity.scannerViewModel().currentScan.value)
    }

    @Test fun doneGoesToTheTutorialTheFirstTimeAndToTheEditorAfterwards() {
        val activity = scanner()
        activity.scanPage()
        settle()
        activity.tap(app.getString(R.string.scanning_done_button))
        assertEquals(R.id.editTutorial1Fragment, activity.destination())

        ViewModelProvider(activity)[PreferenceViewModel::class.java].setEditorTutorialCompleted()
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(R.id.navigation_scanner, activity.destination())
        activity.tap(app.getString(R.string.scanning_done_button))
        assertEquals(R.id.editorFragment, activity.destination())
        val editor = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        assertEquals(activity.scannerViewModel().lastScannedDocument.value!!.id, editor.requireArguments().getLong("document_id"))
    }
}
