/*
 * Drives the Files tab of the running app under Robolectric: each test saves documents straight
 * into the Room database and the page folder, opens the tab past the privacy screen, then acts
 * through the Compose semantics tree and checks the list, the sheets and the navigation
 * destination. The semantics helpers gather nodes from every shown compose root of the window in
 * visiting order, so the position-relative clicks depend on that order. Bottom sheets sit in their
 * own dialog window and are laid out by hand before a tap. Stored state is read back through a
 * database handle opened and closed for each check.
 */
package org.bravevel.scanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The Files tab's jobs (browse, document options, document detail) on the started app, with documents saved through the
 * app's own DAO and page writer. Names, save times and sizes order them differently: A to Z is
 * Alpha, Bravo, Charlie; newest first Charlie, Alpha, Bravo; biggest batch first Bravo (3 pages), Charlie (2, the first
 * digitized), Alpha (1). The batch sorts order by the stored page paths' text, whose first path's page number here
 * grows with the batch size.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilesJobsTest {
    @get:Rule val server = StubServerRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The content of Charlie's one digitized page: its row shows it, the search for "total" finds
     * Charlie only through it, and the detail view shows it on page 1 but not in the original
     * scan.
     */
    private val text = "Invoice total 42"
    /**
     * The list's starting order, newest saved first: Charlie at 3 000 ms, Alpha at 2 000, Bravo at
     * 1 000; the temp batch saved at 4 000 must not appear, so it is not in this list.
     */
    private val newest = listOf("Charlie notes", "Alpha report", "Bravo letter")

    /**
     * Each test starts its own activity after this, so the camera is registered and the permission
     * granted before every start.
     */
    @Before fun setUp() {
        clearFileProviderCache()
        StandInCamera.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A tall screen shows the three documents at once, as a longer list shows them scrolled.
        RuntimeEnvironment.setQualifiers("+h1400dp")
    }

    /** Saves a document whose pages are written as the scanner writes them, numbered [pages]; [digitized] page 0. */
    private fun save(name: String, pages: IntRange, time: Long, temp: Boolean = false, digitized: Boolean = false): ScannedDocument {
        // Each number in pages becomes one bitmap written through FileUtil under that number, e.g.
        // 4..6 writes three files; the !! fails the test if a write returns null.
        val paths = pages.map { FileUtil.saveBitmapToInternalStorage(app, Bitmap.createBitmap(600, 848, Bitmap.Config.RGB_565), it, DocumentFileType.JPEG)!! }
        // The id is filled in from the insert result below, so later lookups by id (stored, the
        // editor's document_id) use the database's own key.
        val document = ScannedDocument(documentName = name, imagePaths = paths, isDigitized = digitized, isTemp = temp,
            savedTimeMillisec = time, saveFileType = DocumentFileType.JPEG.id)
        // A separate handle for the writes, closed before save returns and apart from any handle
        // the app holds.
        val database = RoomModule().provideScanDatabase(app)
        // Room queries are kept off the main thread on IO, and runBlocking makes sure the inserts
        // finish before the document is returned.
        runBlocking(Dispatchers.IO) {
            val dao = database.scannedDocumentDao()
            document.id = dao.insertDocument(document)
            // Only a digitized document gets a content row: page index 0 holding text.
            if (digitized) dao.insertDigitizedPages(listOf(DigitizedDocumentPage(documentID = document.id, content = text, index = 0)))
        }
        database.close()
        return document
    }

    /**
     * Saved in the order Alpha, Charlie, Bravo, so destructuring the result gives alpha first and
     * charlie second.
     */
    private fun saveThree(): List<ScannedDocument> = listOf(
        save("Alpha report", 1..1, 2_000), save("Charlie notes", 2..3, 3_000, digitized = true),
        save("Bravo letter", 4..6, 1_000))

    /**
     * Camera permission is already granted in setUp, so accepting privacy goes on past the
     * permission screen before the Files tab is tapped.
     */
    private fun files(): MainActivity = startApp().apply {
        tap(app.getString(R.string.privacy_policy_button))
        tap(app.getString(R.string.title_files))
    }

    /**
     * Keeps only known document names from the visible texts, in screen order, so order checks
     * ignore other labels; "Unfinished batch" is included so a shown temp document would break the
     * comparison.
     */
    private fun MainActivity.names() = texts().filter { it in setOf("Alpha report", "Bravo letter", "Charlie notes", "Unfinished batch") }

    /**
     * The lambda always returns false, so findView never stops at a match and nodes are collected
     * from every shown compose root.
     */
    private fun MainActivity.nodes(): List<SemanticsNode> = buildList {
        findView(window.decorView) { if (it is ViewRootForTest && it.isShown) addAll(UiTexts.composeNodes(it)); false }
    }

    /** Clicks the [n]th clickable after the element showing [text] (-1: the nearest before it, -2 the next nearer the top). */
    private fun MainActivity.clickNear(text: String, n: Int) {
        val nodes = nodes()
        // The node's text is joined and compared whole, so "1/2" matches only a node showing
        // exactly that; the first match in node order wins.
        val at = nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }
        assertTrue("no $text in ${texts()}", at >= 0)
        val clickable = { node: SemanticsNode -> node.config.getOrNull(SemanticsActions.OnClick) != null }
        // Example: n = 0 takes the first clickable after the text; n = -1 reverses the clickables
        // before it and takes index 0, the nearest; n = -2 takes index 1. An index out of range
        // throws and fails the test.
        val target = if (n < 0) nodes.take(at).filter(clickable).reversed()[-n - 1] else nodes.drop(at + 1).filter(clickable)[n]
        // The OnClick action is invoked directly, not through a touch, so the node needs the
        // action but no hit position.
        target.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun MainActivity.search(term: String) {
        // The first node with SetText in node order is taken as the search field and its text
        // replaced; an empty term clears the search.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(term))
        settle()
    }

    /** Taps [text] in the open bottom sheet, laid out as on a frame (its own window); [then] settle steps of 200 ms. */
    private fun MainActivity.tapInSheet(text: String, then: Int = 15) {
        // The most recent dialog is taken as the sheet, so a sheet opened after another is the one
        // searched.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // Every compose root in the dialog's window is measured and laid out before its texts are
        // read and tapped.
        findView(sheet) { (it as? ViewRootForTest)?.measureAndLayoutForTest(); false }
        assertTrue("no $text in ${UiTexts.visible(sheet)}", UiTexts.tap(sheet, text))
        settle(then)
    }

    /**
     * True while a row with the document's id remains; the finally closes the handle even when the
     * query throws.
     */
    private fun stored(document: ScannedDocument): Boolean {
        val database = RoomModule().provideScanDatabase(app)
        try { return runBlocking(Dispatchers.IO) { database.scannedDocumentDao().getDocumentById(document.id).isNotEmpty() } } finally { database.close() }
    }

    /**
     * Maps each stored path to its file, so tests can check the pages on disk after delete or
     * undo.
     */
    private fun pageFiles(document: ScannedDocument) =
        document.imagePaths.map(::pageFile)

    @Test fun browseSortSearchEmpty() {
        val activity = files()
        // Nothing is saved yet, so the empty text must show.
        assertTrue(activity.texts().toString(), app.getString(R.string.files_empty_text) in activity.texts())
        activity.tap(app.getString(R.string.files_empty_button))
        assertEquals(R.id.navigation_scanner, activity.destination())
        // An unfinished batch is resumed on the scanner tab, which then hides the tabs: it is saved away from there.
        activity.tap(app.getString(R.string.title_profile))
        saveThree()
        // The temp document is saved alongside and must stay out of the list, which the next check
        // with newest proves.
        save("Unfinished batch", 7..7, 4_000, temp = true)
        activity.tap(app.getString(R.string.title_files))
        assertEquals(newest, activity.names())
        // The digitized text shows in Charlie's row.
        assertTrue(activity.texts().toString(), text in activity.texts())
        // Each pair is a sort label and the order it must give, e.g. biggest batch: Bravo 3 pages,
        // Charlie 2, Alpha 1; the last pair returns to newest, so the searches below run on the
        // starting order.
        val sorts = listOf(R.string.sorting_type_oldest to listOf("Bravo letter", "Alpha report", "Charlie notes"),
            R.string.sorting_type_biggest_batch to listOf("Bravo letter", "Charlie notes", "Alpha report"),
            R.string.sorting_type_smallest_batch to listOf("Alpha report", "Charlie notes", "Bravo letter"),
            R.string.sorting_type_a_to_z to listOf("Alpha report", "Bravo letter", "Charlie notes"),
            R.string.sorting_type_z_to_a to listOf("Charlie notes", "Bravo letter", "Alpha report"),
            R.string.sorting_type_newest to newest)
        // The control that opens the sort sheet is tapped by the current sort's label, so current
        // has to follow each choice made in the loop.
        var current = R.string.sorting_type_newest
        for ((sort, order) in sorts) {
            activity.tap(app.getString(current))
            activity.tapInSheet(app.getString(sort))
            assertEquals(app.getString(sort), order, activity.names())
            current = sort
        }
        // "lett" matches only Bravo letter by name.
        activity.search("lett")
        assertEquals(listOf("Bravo letter"), activity.names())
        // "total" matches no name, only Charlie's digitized text.
        activity.search("total")
        assertEquals(listOf("Charlie notes"), activity.names())
        activity.search("")
        assertEquals(newest, activity.names())
        // No match shows the no-results title.
        activity.search("zebra")
        assertTrue(activity.texts().toString(), app.getString(R.string.search_no_results_title) in activity.texts())
    }

    @Test fun searchResultsKeepTheirScrollWhenARowsOptionsOpen() {
        // Eight one-page documents Report 1 to Report 8, saved at i seconds, so the list has more
        // rows than the scroll index used below.
        for (i in 1..8) save("Report $i", i..i, i * 1_000L)
        val activity = files()
        activity.search("report")
        // The first node offering ScrollToIndex is taken as the result list; index 5 scrolls past
        // its first rows.
        val list = activity.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(5)
        activity.settle()
        // results come by name, Report 1 first
        val shown = activity.texts().filter { it.startsWith("Report ") }
        assertFalse(shown.toString(), "Report 1" in shown)
        // Opens the options of the topmost shown row; the same reports must still be shown
        // afterwards, i.e. the list kept its scroll.
        activity.clickNear(shown.first(), 0)
        assertEquals(shown, activity.texts().filter { it.startsWith("Report ") })
    }

    @Test fun documentOptions() {
        val (alpha, charlie) = saveThree()
        val activity = files()
        // The first clickable after a row's name opens that row's options sheet.
        activity.clickNear("Charlie notes", 0)
        activity.tapInSheet(app.getString(R.string.share))
        // Share starts a chooser wrapping a send intent; Charlie's two pages travel as two stream
        // URIs.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION") assertEquals(2, share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.size)

        activity.clickNear("Charlie notes", 0)
        // Show original scan opens the detail on page 1 of 2 without the digitized text.
        activity.tapInSheet(app.getString(R.string.show_original_scan))
        assertEquals(R.id.documentDetailFragment, activity.destination())
        assertTrue(activity.texts().toString(), "1/2" in activity.texts() && text !in activity.texts())
        activity.onBackPressedDispatcher.onBackPressed(); activity.settle()

        activity.clickNear("Alpha report", 0)
        activity.tapInSheet(app.getString(R.string.edit))
        assertEquals(R.id.editorFragment, activity.destination())
        // The editor gets the document's database id under document_id, as set in save.
        assertEquals(alpha.id, activity.screen().requireArguments().getLong("document_id"))
        activity.onBackPressedDispatcher.onBackPressed(); activity.settle()

        activity.clickNear("Charlie notes", 0)
        // Only two settle steps follow the delete, so the undo is tapped soon after it; after undo
        // the row and both page files remain.
        activity.tapInSheet(app.getString(R.string.delete), then = 2)
        activity.tapInSheet(app.getString(R.string.undo))
        assertTrue(stored(charlie))
        assertTrue(pageFiles(charlie).all { it.exists() })
        // A delete without undo removes the row, the database entry and both page files.
        activity.tapInSheet(app.getString(R.string.delete))
        assertEquals(listOf("Alpha report", "Bravo letter"), activity.names())
        assertFalse(stored(charlie))
        assertFalse(pageFiles(charlie).any { it.exists() })
    }

    @Test fun detailPagerAndActions() {
        saveThree()
        val activity = files()
        // The third clickable after Charlie's name opens its detail, which shows page 2 of 2.
        activity.clickNear("Charlie notes", 2)
        assertEquals(R.id.documentDetailFragment, activity.destination())
        assertTrue(activity.texts().toString(), "2/2" in activity.texts())
        // The clickable after the 2/2 label goes to page 1, where the digitized text shows; the
        // nearest clickable before 1/2 goes back to 2/2.
        activity.clickNear("2/2", 0)
        assertTrue(activity.texts().toString(), "1/2" in activity.texts() && text in activity.texts())
        activity.clickNear("1/2", -1)
        assertTrue(activity.texts().toString(), "2/2" in activity.texts())

        // In the detail view the clickable after the name opens the same options sheet; its last
        // four entries are checked in order.
        activity.clickNear("Charlie notes", 0)
        val sheet = UiTexts.visible(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(listOf(R.string.share, R.string.show_original_scan, R.string.edit, R.string.delete).map(app::getString),
            sheet.takeLast(4))
        activity.tapInSheet(app.getString(R.string.share))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)

        // The nearest clickable before the digitized text opens its text editor; two backs return
        // to the Files list.
        activity.clickNear(text, -1)
        assertEquals(R.id.digitizedEditorFragment, activity.destination())
        activity.onBackPressedDispatcher.onBackPressed(); activity.settle()
        activity.onBackPressedDispatcher.onBackPressed(); activity.settle()

        // The second clickable after Alpha's name opens its detail at 1/1; the second-nearest
        // clickable before that label opens the editor for pages without text.
        activity.clickNear("Alpha report", 1)
        activity.clickNear("1/1", -2)
        assertEquals(R.id.nonDigitizedEditorFragment, activity.destination())
        activity.onBackPressedDispatcher.onBackPressed(); activity.settle()

        activity.clickNear("Alpha report", 0)
        activity.tapInSheet(app.getString(R.string.delete))
        // Deleting from the detail's sheet goes back to the Files tab with Alpha gone and the rest
        // in newest order.
        assertEquals(R.id.navigation_files, activity.destination())
        assertEquals(listOf("Charlie notes", "Bravo letter"), activity.names())
    }
}
