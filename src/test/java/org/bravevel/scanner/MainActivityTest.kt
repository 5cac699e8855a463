/*
 * Runs the app's entry flow under Robolectric with StandInCamera installed: the privacy screen
 * leads to the permission screen or to the scanner depending on whether camera permission was
 * granted, acceptance survives into a new activity, and the bottom bar shows on every tab but
 * hides on a tutorial screen. Each test grants or withholds the camera permission before startApp,
 * since the screen after privacy depends on it.
 */
package org.bravevel.scanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start, privacy, camera-permission and tab jobs, run on MainActivity as a person would. Native graphics like the
 * other MainActivity tests: one sandbox (class loader) loads the app's native library.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule val server = StubServerRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The camera has to be registered before each test's first startApp.
     */
    @Before fun camera() = StandInCamera.install()

    @Test fun freshInstallShowsPrivacyThenThePermissionScreenAndGrantingOpensTheScanner() {
        val activity = startApp()
        assertEquals(R.id.privacyFragment, activity.destination())
        activity.tap(app.getString(R.string.privacy_policy_button))
        assertEquals(R.id.noPermissionFragment, activity.destination())

        // Permission is granted only once the permission screen shows; its button then reaches the
        // scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.tap(app.getString(R.string.no_permission_button))
        assertEquals(R.id.navigation_scanner, activity.destination())
    }

    @Test fun acceptedPrivacyIsStoredSoARestartGoesStraightToTheScanner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val first = startApp()
        first.tap(app.getString(R.string.privacy_policy_link_text))
        // The link's VIEW intent is recorded on the application shadow; its data must be the
        // privacy URL.
        val policy = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals(app.getString(R.string.bravevel_privacy_url), policy.dataString)
        first.tap(app.getString(R.string.privacy_policy_button))
        assertEquals(R.id.navigation_scanner, first.destination())
        // A new activity after finishing the first proves acceptance was stored, not held by that
        // activity.
        first.finish()

        assertEquals(R.id.navigation_scanner, startApp().destination())
    }

    @Test fun eachTabShowsItsScreenAndTheBarHidesOffTheTabs() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = startApp()
        activity.tap(app.getString(R.string.privacy_policy_button))
        val bar = activity.findViewById<View>(R.id.nav_view)
        // Each tab label is paired with the destination it must open; the bar must stay visible on
        // all of them.
        for ((tab, destination) in listOf(
            R.string.title_files to R.id.navigation_files,
            R.string.title_webshop to R.id.navigation_webshop,
            R.string.title_profile to R.id.navigation_profile_empty,
            R.string.title_scanner to R.id.navigation_scanner,
        )) {
            activity.tap(app.getString(tab))
            assertEquals(app.getString(tab), destination, activity.destination())
            assertEquals(View.VISIBLE, bar.visibility)
        }
        // Ending on the scanner tab, the Files screen's empty text must no longer be visible.
        assertTrue(app.getString(R.string.files_empty_text) !in activity.texts())

        // Navigating straight to the first edit tutorial hides the bar; back shows it again.
        activity.navController().navigate(R.id.editTutorial1Fragment)
        activity.settle()
        assertEquals(View.GONE, bar.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.settle()
        assertEquals(View.VISIBLE, bar.visibility)
    }
}
