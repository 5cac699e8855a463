package org.bravevel.scanner

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bravevel.scanner.database.TypeConverter
import org.bravevel.scanner.di.RoomModule
import org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews.ScanCanvasView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/*
 * Drives the started app as a person would, for the tests that start MainActivity. Those tests are all
 * @GraphicsMode(NATIVE) with no other @Config, so they share one sandbox: a JVM loads the app's native library into one
 * class loader only.
 */

/** Starts MainActivity from the launcher intent and lets it settle. */
fun startApp(): MainActivity {
    // Frames come as the clock passes them, one each 16 ms as on a device. By default each frame moves the clock on to
    // the next, so an endless animation (a spinner, Lottie) in any started screen keeps the looper from ever idling.
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    rearmComposeDispatcher()
    val app = ApplicationProvider.getApplicationContext<Application>()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get().also { it.settle() }
}

/**
 * Compose's main-thread dispatcher is made once per JVM, but between tests Robolectric clears the main looper's messages
 * and the choreographer's frame callbacks: a dispatch it had scheduled then never runs, it waits for it for good, and no
 * later test's screen recomposes. Re-posts what the reset dropped (running it twice is harmless).
 */
private fun rearmComposeDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
    val callback = field("dispatchCallback")
    synchronized(field("lock")) {
        if (field("scheduledTrampolineDispatch") == true) (field("handler") as Handler).post(callback as Runnable)
        if (field("scheduledFrameDispatch") == true) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
    }
}

/**
 * Lets about three seconds (times x 200 ms) pass, on the main looper's clock and for the app's background work. At each
 * step Compose measures and lays out changed content, as it would when a screen draws a frame (Robolectric draws none);
 * the same call Compose's own test rule makes.
 */
fun Activity.settle(times: Int = 15) = repeat(times) {
    Thread.sleep(200)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    findView(window.decorView) { (it as? ViewRootForTest)?.measureAndLayoutForTest(); false }
}

fun Activity.texts() = UiTexts.visible(window.decorView)

/** Taps the element showing the text and lets the app settle. */
fun Activity.tap(text: String) {
    assertTrue("no \"$text\" in ${texts()}", UiTexts.tap(window.decorView, text))
    settle()
}

fun MainActivity.navController() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

fun MainActivity.destination() = navController().currentDestination?.id

/** The fragment of the current destination. */
fun MainActivity.screen(): Fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

fun findView(view: View, match: (View) -> Boolean): View? = when {
    match(view) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), match) }
    else -> null
}

/** FileProvider keeps its path roots per authority across tests; each test's app has new directories. */
fun clearFileProviderCache() =
    FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as HashMap<*, *>).clear() }

/** What the camera sees: a light page with dark text lines (bars, or the given words), turned a little, on a darker table. */
fun page(vararg words: String): Bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).also {
    val canvas = Canvas(it)
    canvas.drawColor(Color.rgb(60, 60, 60))
    canvas.rotate(5f, 320f, 240f)
    canvas.drawRect(170f, 60f, 470f, 420f, Paint().apply { color = Color.rgb(240, 240, 235) })
    val ink = Paint().apply { color = Color.rgb(20, 20, 20); textSize = 48f; isAntiAlias = words.isNotEmpty() }
    if (words.isEmpty()) for (line in 0 until 12) canvas.drawRect(195f, 90f + line * 26, 445f, 100f + line * 26, ink)
    words.forEachIndexed { line, text -> canvas.drawText(text, 190f, 140f + line * 70, ink) }
}

/** Whether the outline overlay has drawn a shape: any pixel differing from an empty canvas. */
fun MainActivity.outlineDrawn(): Boolean {
    val view = findView(window.decorView) { it is ScanCanvasView }!!
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return (0 until bitmap.width step 4).any { x -> (0 until bitmap.height step 4).any { y -> bitmap.getPixel(x, y) != 0 } }
}

/** On the scanner tab, scans one page as the camera would: a frame, auto-capture after 500 ms, the picture. */
fun MainActivity.scanPage(picture: Bitmap = page()) {
    StandInCamera.handOverFrame(picture)
    assertTrue("no outline drawn", outlineDrawn())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    assertTrue("auto-capture asked for no picture", StandInCamera.handOverPicture(picture))
    settle()
}

/** The page file a stored page path (a FileProvider URI) names. */
fun pageFile(path: String) =
    File(ApplicationProvider.getApplicationContext<Application>().getExternalFilesDir(Environment.DIRECTORY_PICTURES), Uri.parse(path).lastPathSegment!!)

/** The rows a query of the app's database gives, each read by [row]. */
fun <T> storedRows(sql: String, row: (Cursor) -> T): List<T> {
    val database = RoomModule().provideScanDatabase(ApplicationProvider.getApplicationContext())
    try {
        return runBlocking(Dispatchers.IO) {
            database.query(sql, null).use { generateSequence { if (it.moveToNext()) row(it) else null }.toList() }
        }
    } finally { database.close() }
}

/** The page paths stored on the document rows, temporary ones included. */
fun storedPages(): List<List<String>> = storedRows("SELECT imagePaths FROM document_table") { TypeConverter.fromString(it.getString(0)) }
