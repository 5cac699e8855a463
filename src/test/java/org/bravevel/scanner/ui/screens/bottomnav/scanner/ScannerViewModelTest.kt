package org.bravevel.scanner.ui.screens.bottomnav.scanner

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bravevel.scanner.clearFileProviderCache
import org.bravevel.scanner.database.TypeConverter
import org.bravevel.scanner.di.AppModule
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.fs.FileServiceImpl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The scanner's batch: each capture is saved at once as one unfinished document, which deleting
 * scans rewrites or removes.
 */
@RunWith(RobolectricTestRunner::class)
class ScannerViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val database = RoomModule().provideScanDatabase(app)
    private val appModule = AppModule()
    private val viewModel = ScannerViewModel(
        RoomModule().provideScannedDocumentDao(database), app, FileServiceImpl(app),
        appModule.provideAnalyticsManager(appModule.provideFirebaseAnalytics(app)), appModule.providePreferencesRepository(app)
    )

    @After fun close() = database.close()

    /** FileProvider keeps its roots in a static map, which would still hold an earlier test's files directory. */
    @Before fun forgetFileProviderRoots() = clearFileProviderCache()

    private fun scan() = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)

    /** The page count of every stored document. */
    private fun storedBatches(): List<Int> = runBlocking(Dispatchers.IO) {
        database.query("SELECT imagePaths FROM document_table", null).use {
            generateSequence { if (it.moveToNext()) TypeConverter.fromString(it.getString(0)).size else null }.toList()
        }
    }

    /**
     * Runs the main looper until the stored documents are [expected] and the view model holds a stored document exactly
     * when there is one; the view model saves off the main thread and tells the main thread after.
     */
    private fun awaitStored(expected: List<Int>) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (storedBatches() == expected && (viewModel.lastScannedDocument.value == null) == expected.isEmpty()) return
            Thread.sleep(10)
        }
        assertEquals(expected, storedBatches())
    }

    @Test fun twoQuickCapturesAreSavedAsOneBatch() {
        // the second capture's save starts before the first one's document is known
        viewModel.addScanToCurrentScans(scan())
        viewModel.addScanToCurrentScans(scan())
        awaitStored(listOf(2))
    }

    @Test fun deletingScansRewritesOrRemovesTheStoredBatch() {
        viewModel.addScanToCurrentScans(scan())
        awaitStored(listOf(1))
        viewModel.addScanToCurrentScans(scan())
        awaitStored(listOf(2))

        viewModel.deleteLastScan()
        assertEquals(1, viewModel.getScanCount())
        awaitStored(listOf(1))

        viewModel.deleteLastScan()
        assertNull(viewModel.currentScan.value)
        awaitStored(emptyList())

        viewModel.addScanToCurrentScans(scan())
        awaitStored(listOf(1))
        viewModel.addScanToCurrentScans(scan())
        awaitStored(listOf(2))

        viewModel.deleteAllScans()
        assertEquals(0, viewModel.getScanCount())
        assertNull(viewModel.currentScan.value)
        awaitStored(emptyList())
    }
}
