/*
 * Drives the editor screen on the started app through its jobs: tutorial, adding pages, renaming,
 * swapping and deleting pages, choosing the file type, saving and sharing. Each test scans pages
 * through the scanner tab, taps Done, and then works the editor through visible texts, dialogs and
 * Compose semantics actions. Textless icons are told apart by their pixel width. Results are
 * checked in the navigation destination, the editor and scanner view models, the stored document
 * rows and page files, and the intents sent for sharing. The @Before step resets the FileProvider
 * roots and installs the camera before scanner() starts the app.
 */
package org.bravevel.scanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import kotlin.math.roundToInt
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.ui.screens.bottomnav.scanner.ScannerViewModel
import org.bravevel.scanner.ui.screens.editor.EditingState
import org.bravevel.scanner.ui.screens.editor.EditorViewModelImpl
import org.bravevel.scanner.viewmodel.PreferenceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The editor jobs on the started app: tutorial, editing, saving, sharing, from a batch scanned through the scanner tab
 * (StandInCamera hands over the pictures).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorJobsTest {
    @get:Rule val server = StubServerRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Pixels per dp, used to turn the icon sizes in dp into the pixel widths their nodes report.
     */
    private val density = app.resources.displayMetrics.density

    @Before fun camera() {
        clearFileProviderCache()
        StandInCamera.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** The scanner tab with the privacy policy accepted; with [tutorialDone], the editor tutorial is marked done. */
    private fun scanner(tutorialDone: Boolean = true) = startApp().apply {
        tap(app.getString(R.string.privacy_policy_button))
        // Without the flag, the first batch's Done leads into the tutorial, which only the first
        // test wants.
        if (tutorialDone) ViewModelProvider(this)[PreferenceViewModel::class.java].setEditorTutorialCompleted()
    }

    /** Scans a batch of [pages] pages and taps Done. */
    private fun MainActivity.scanBatch(pages: Int) {
        // Six seconds of settling after each page, twice the default, so a page is fully stored
        // before the next one.
        repeat(pages) { scanPage(); settle(30) }
        tap(app.getString(R.string.scanning_done_button))
    }

    /**
     * The id of the batch the scanner last stored; the !! fails when nothing has been scanned yet.
     */
    private fun MainActivity.batchId() = ViewModelProvider(this)[ScannerViewModel::class.java].lastScannedDocument.value!!.id

    /**
     * Scoped to the current destination's fragment, not the activity, so it is the instance the
     * editor screen itself uses.
     */
    private fun MainActivity.editor() = ViewModelProvider(screen())[EditorViewModelImpl::class.java]

    private fun MainActivity.nodes() = UiTexts.composeNodes(findView(screen().requireView()) { it is ViewRootForTest } as ViewRootForTest)

    /** The editor's icons carry no text: they are told apart by size (back 48 dp, page delete 32, page swap 44, share 64). */
    private fun MainActivity.icons(dp: Int) = nodes().filter {
        // Widths are compared after rounding: at a density of 2.625, a 44 dp icon is 115.5 px and
        // matches 116. Sorting by left edge makes first() the leftmost; of the two 64 dp icons,
        // the tests take the last for the file type and the first for sharing.
        it.config.getOrNull(SemanticsActions.OnClick) != null && it.size.width == (dp * density).roundToInt()
    }.sortedBy { it.boundsInRoot.left }

    private fun MainActivity.click(node: SemanticsNode, settleSteps: Int = 15) {
        // Asserts the click lambda reports that it handled the click.
        assertTrue(node.config[SemanticsActions.OnClick].action!!.invoke())
        settle(settleSteps)
    }

    private fun MainActivity.rename(name: String) {
        // The first editable node on the screen is the document name field.
        nodes().first { it.config.getOrNull(SemanticsProperties.EditableText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(name))
        settle()
    }

    private fun MainActivity.dialogTap(text: String) {
        assertTrue(UiTexts.tap(ShadowDialog.getLatestDialog().window!!.decorView, text))
        settle()
    }

    /** Each stored document as name, temporary flag, file type id, PDF path and id. */
    private fun documents(): List<List<Any?>> = storedRows("SELECT documentName, isTemp, saveFileType, pdfPath, document_id FROM document_table") {
        // Each row comes back as a list: the temporary flag as a Boolean, the id as a Long so it
        // can go straight into navigation arguments.
        listOf(it.getString(0), it.getInt(1) == 1, it.getInt(2), it.getString(3), it.getLong(4))
    }

    @Test fun theFirstBatchStepsThroughTheTutorialToTheEditorAndAKeptBatchGoesStraightThere() {
        val activity = scanner(tutorialDone = false)
        activity.scanBatch(2)
        assertEquals(R.id.editTutorial1Fragment, activity.destination())
        // The taps alternate between page counters and tutorial texts, walking the five tutorial
        // screens.
        activity.tap("1/5")
        activity.tap(app.getString(R.string.editor_tutorial_text_2))
        activity.tap("3/5")
        activity.tap(app.getString(R.string.editor_tutorial_text_4))
        activity.tap("5/5")
        assertEquals(R.id.editorFragment, activity.destination())
        assertEquals(activity.batchId(), activity.editor().documentState.value.documentData!!.id)
        assertEquals(2, activity.editor().amountOfDocuments())

        // The back icon on a new batch asks whether to add more pages; yes returns to the scanner
        // with the batch kept, so the next page joins the same single document.
        activity.click(activity.icons(48).single())
        activity.dialogTap(app.getString(R.string.dialog_add_more_pages_positive))
        assertEquals(R.id.navigation_scanner, activity.destination())
        activity.scanPage()
        assertEquals(listOf(3), storedPages().map { it.size })
        activity.tap(app.getString(R.string.scanning_done_button))
        assertEquals(R.id.editorFragment, activity.destination())
    }

    @Test fun renameSwapDeleteWithUndoChooseTypeAndSaveGoToFiles() {
        val activity = scanner()
        activity.scanBatch(2)
        val (first, second) = storedPages().single()
        activity.rename("Invoice")
        // The first swap icon exchanges the two pages, and the stored order shows it.
        activity.click(activity.icons(44).first())
        assertEquals(listOf(second, first), storedPages().single())

        // A short settle of about one second leaves the delete still undoable when Undo is tapped.
        activity.click(activity.icons(32).first(), settleSteps = 5)
        activity.tap(app.getString(R.string.undo))
        assertEquals(2, storedPages().single().size)
        activity.click(activity.icons(32).first())
        assertEquals(listOf(first), storedPages().single())
        // A deleted page's file goes too, not just its path.
        assertFalse(pageFile(second).exists())

        activity.click(activity.icons(64).last())
        activity.tap(app.getString(R.string.file_type_jpg))
        activity.tap(app.getString(R.string.save))
        assertEquals(R.id.navigation_files, activity.destination())
        // Saving turns the batch into a kept document: not temporary, with the chosen type's id.
        assertEquals(listOf("Invoice", false, DocumentFileType.JPEG.id), documents().single().take(3))
    }

    @Test fun aUsedNameGetsTheSuggestedNameAndSavingFromFilesGoesBack() {
        val activity = scanner()
        activity.scanBatch(1)
        activity.rename("Invoice")
        activity.tap(app.getString(R.string.save))
        activity.tap(app.getString(R.string.title_scanner))
        activity.scanBatch(1)
        activity.rename("Invoice")
        activity.tap(app.getString(R.string.save))
        assertEquals(R.id.editorFragment, activity.destination())
        // Saving under a used name stays in the editor and shows a dialog; its positive button
        // takes the suggested name, "Invoice (1)".
        activity.dialogTap(app.getString(R.string.dialog_title_in_use_positive))
        assertEquals(R.id.navigation_files, activity.destination())
        assertEquals(listOf("Invoice", "Invoice (1)"), documents().map { it[0] })
        assertEquals(listOf(false, false), documents().map { it[1] })

        // Opens the second document as the Files tab would, giving its id and the FromFiles state
        // as navigation arguments.
        activity.navController().navigate(R.id.editorFragment, bundleOf("document_id" to documents().last()[4], "from" to EditingState.FromFiles.id))
        activity.settle()
        activity.rename("Receipt")
        activity.tap(app.getString(R.string.save))
        assertEquals(R.id.navigation_files, activity.destination())
        assertEquals(listOf("Invoice", "Receipt"), documents().map { it[0] })
    }

    @Test fun backFromANewBatchAndNotAddingPagesDiscardsIt() {
        val activity = scanner()
        activity.scanBatch(1)
        val page = storedPages().single().single()
        activity.click(activity.icons(48).single())
        // Declining to add pages discards the new batch: its row and its page file are both gone.
        activity.dialogTap(app.getString(R.string.dialog_add_more_pages_negative))
        assertEquals(R.id.navigation_scanner, activity.destination())
        assertEquals(emptyList<Any>(), storedPages())
        assertFalse(pageFile(page).exists())
    }

    @Test fun deletingTheLastPageRemovesTheDocumentAndLeavesTheEditor() {
        val activity = scanner()
        activity.scanBatch(1)
        // Deleting the only page removes the whole document and returns to the scanner.
        activity.click(activity.icons(32).single())
        assertEquals(emptyList<Any>(), storedPages())
        assertEquals(R.id.navigation_scanner, activity.destination())
    }

    @Test fun sharingImagesGivesOneStreamPerPageThroughTheFileProvider() {
        val activity = scanner()
        activity.scanBatch(2)
        activity.click(activity.icons(64).last())
        activity.tap(app.getString(R.string.file_type_jpg))
        activity.click(activity.icons(64).first())
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND_MULTIPLE, "image/jpeg"), listOf(send.action, send.type))
        val streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(2, streams.size)
        assertEquals("${app.packageName}.BravevelFileProvider", streams[0].authority)
        // Reading a stream through the content resolver resolves it by the FileProvider, which is
        // why its path roots are cleared before each test.
        assertTrue(app.contentResolver.openInputStream(streams[1])!!.use { it.readBytes() }.isNotEmpty())
    }

    @Test fun withPdfChosenSharingGivesOneStreamOfAllPagesAndSavingWritesThePdf() {
        val activity = scanner()
        activity.scanBatch(2)
        activity.click(activity.icons(64).last())
        activity.tap(app.getString(R.string.file_type_pdf))
        // Thirty settle steps, about 6 s, give the PDF time to be built before the chooser is
        // read.
        activity.click(activity.icons(64).first(), settleSteps = 30)
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "application/pdf"), listOf(send.action, send.type))
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("${app.packageName}.BravevelFileProvider", stream.authority)
        // ISO-8859-1 maps each byte to one character, so the binary parts of the PDF cannot break
        // the text search.
        val pdf = app.contentResolver.openInputStream(stream)!!.use { String(it.readBytes(), Charsets.ISO_8859_1) }
        assertTrue(pdf.startsWith("%PDF"))
        // The \b after "Page" skips "/Type /Pages", so only page objects are counted: one per
        // scanned page.
        assertEquals(2, Regex("/Type /Page\\b").findAll(pdf).count())

        activity.tap(app.getString(R.string.save))
        // the row names the PDF before it is written (in the background, a few seconds on a busy machine)
        val saved = pageFile(documents().single()[3] as String)
        // Up to ten settles, about 30 s of app time; any stops at the first check that finds a
        // file starting with the PDF header.
        assertTrue((1..10).any { activity.settle(); saved.isFile && saved.readText(Charsets.ISO_8859_1).startsWith("%PDF") })
    }
}
