/*
 * Connects a Compose screen to two ways out: a runtime request started through
 * requestCameraPermission, and the system app-details page. Both the request callback and onResume
 * lead to goToScanner, the only place this fragment navigates. The tap paths log to
 * analyticsManager, and onResume does not.
 */
package org.bravevel.scanner.ui.screens.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.bravevel.scanner.utils.AnalyticKeys
import org.bravevel.scanner.utils.AnalyticsManager
import org.bravevel.scanner.utils.safeNavigate

/**
 * Asks for the camera permission and goes on to the scanner once it is granted. After a refusal
 * the system may stop asking, so the app settings can be opened as well; coming back from them
 * with the permission granted also goes on.
 */
@AndroidEntryPoint
class NoPermissionFragment : Hilt_NoPermissionFragment() {

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Registered as a property initializer, so the launcher exists before the fragment starts, as
     * registerForActivityResult requires. The callback logs either result and moves on only when
     * the permission is granted.
     */
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            analyticsManager.log(if (granted) AnalyticKeys.cameraAllowedPressed else AnalyticKeys.cameraNotAllowedPressed)
            if (granted) goToScanner()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            // The allow button only launches the request, and logging waits for the result, while
            // the settings button logs before it leaves the app.
            NoPermissionScreen(
                onTappedAllow = { requestCameraPermission.launch(Manifest.permission.CAMERA) },
                onTappedSettings = {
                    analyticsManager.log(AnalyticKeys.cameraNotAllowedSettingsPressed)
                    startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    )
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one and a return from settings, so a
        // permission already held skips this screen at once.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            goToScanner()
        }
    }

    private fun goToScanner() {
        findNavController().safeNavigate(NoPermissionFragmentDirections.actionNoPermissionFragmentToNavigationScanner())
    }
}
