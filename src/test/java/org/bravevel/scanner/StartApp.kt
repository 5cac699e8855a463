/*
 * Starts the app under Robolectric with optional permissions and taps, then saves its final screen
 * as a PNG and prints the texts that are visible on it. StartApp drives the run: it installs
 * StandInCamera, starts the activity, replays each requested tap through UiTexts.tap and settles
 * after each one, then draws the decor view into a bitmap. UiTexts walks the view tree depth first
 * and reads both TextViews and the semantics trees of Compose roots, so text from either toolkit
 * is read and tapped the same way.
 */
package org.bravevel.scanner

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): launches MainActivity from the launcher intent with the stand-in
 * server up, lets the app settle, saves a screenshot and prints the texts on the screen.
 * Not a test of its own (no *Test name): it runs only when chosen with -Dtest=StartApp.
 * System properties: start.camera=granted grants the camera permission first; start.tap=A,B taps
 * the elements showing text A, then B, letting the app settle after each; start.screenshot=FILE.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * JUnit needs the getter annotated to find the rule, and the rule sets the server up before
     * start runs.
     */
    @get:Rule val server = StubServerRule()

    @Test fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Any value of start.log, even an empty one, sends Robolectric's log output to standard
        // out.
        if (System.getProperty("start.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        StandInCamera.install()
        // The grant happens before startApp, so the permission is already in place when the
        // activity starts.
        if (System.getProperty("start.camera") == "granted") shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = startApp()
        val root = activity.window.decorView
        // For example, start.tap=Scan, ,Files gives the taps Scan and Files. Blank entries are
        // dropped and each entry is trimmed before matching, but the printed line shows it
        // untrimmed.
        System.getProperty("start.tap")?.split(',')?.filter { it.isNotBlank() }?.forEach { text ->
            println(if (UiTexts.tap(root, text.trim())) "tapped: $text" else "not found: $text")
            activity.settle()
        }
        // A relative path resolves against the working directory, and absoluteFile makes the
        // printed path complete.
        val file = File(System.getProperty("start.screenshot") ?: "target/start-screen.png").absoluteFile
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is zero. NATIVE graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // parentFile is null for a bare file name, and then nothing is created.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
        println("texts on the screen:")
        UiTexts.visible(root).forEach { println("  $it") }
    }
}

/** Reads and taps what a person sees: TextViews and Compose text, in screen order. */
object UiTexts {
    /**
     * Texts come in depth-first pre-order, so a parent's text comes before its children's. Compose
     * texts are inserted where their host view falls in the walk.
     */
    fun visible(root: View): List<String> = buildList {
        walk(root) { view ->
            if (view is TextView && view.isShown && view.text.isNotBlank()) add(view.text.toString())
            if (view is ViewRootForTest && view.isShown) composeNodes(view).forEach { node ->
                textOf(node)?.let { add(it) }
            }
        }
    }

    /**
     * Only the first match whose click succeeds counts; once done is true, every remaining view is
     * skipped. A matching TextView climbs its parents to the nearest clickable one, and if none is
     * found the walk keeps looking for another match.
     */
    fun tap(root: View, text: String): Boolean {
        var done = false
        walk(root) { view ->
            if (done || !view.isShown) return@walk
            if (view is TextView && view.text.toString() == text) {
                var clickable: View? = view
                while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
                done = clickable?.performClick() == true
            }
            // For Compose, the first node with exactly this text is taken, then its nearest
            // ancestor that has an OnClick action. The result is whatever that action returns.
            if (view is ViewRootForTest) composeNodes(view).firstOrNull { textOf(it) == text }?.let { node ->
                var target: SemanticsNode? = node
                while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
                done = target?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() == true
            }
        }
        return done
    }

    /**
     * The unmerged tree is used so that each text node is seen on its own rather than merged into
     * a clickable parent.
     */
    fun composeNodes(view: ViewRootForTest): List<SemanticsNode> = buildList {
        fun collect(node: SemanticsNode) { add(node); node.children.forEach(::collect) }
        collect(view.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Text is preferred, then EditableText, then ContentDescription. Values with several parts are
     * joined with spaces, and a blank result counts as no text.
     */
    private fun textOf(node: SemanticsNode): String? =
        (node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            ?: node.config.getOrNull(SemanticsProperties.EditableText)?.text
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "))
            ?.takeIf { it.isNotBlank() }

    private fun walk(view: View, visit: (View) -> Unit) {
        visit(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), visit)
    }
}
