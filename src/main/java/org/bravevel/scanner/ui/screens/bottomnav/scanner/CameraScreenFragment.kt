/*
 * Hosts a scan surface view, forwards the fragment's resume and pause to it, and starts it once
 * the view is created. Its scan status callbacks become messages and calls on the
 * ScannerViewModel, which is scoped to the host activity. Captured bitmaps are optimized, added to
 * the current scans and shown large. Debug callbacks fill text views with blur, ambience and
 * accelerometer readings.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import org.bravevel.scanner.base.BaseFragment
import org.bravevel.scanner.databinding.FragmentCameraScreenBinding
import org.bravevel.scanner.models.ScannerMessage
import org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews.DebugInformation
import org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews.ScanStatus
import org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews.ScanStatusListener

class CameraScreenFragment : BaseFragment<FragmentCameraScreenBinding>() {

    /**
     * activityViewModels returns the instance scoped to the host activity, so messages and scans
     * posted here reach any other fragment of that activity that uses the same view model.
     */
    private val scannerViewModel by activityViewModels<ScannerViewModel>()

    override fun setBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCameraScreenBinding {
        return FragmentCameraScreenBinding.inflate(layoutInflater, container, false)
    }

    override fun onResume() {
        super.onResume()
        binding?.scanSurfaceView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.scanSurfaceView?.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The debug panel starts hidden, but debugInformationUpdated still writes its texts, so
        // they are current if the panel is ever shown.
        binding?.debugView?.visibility = View.GONE

        binding?.run {
            // The surface view gets the fragment as its lifecycle owner.
            scanSurfaceView.lifecycleOwner = this@CameraScreenFragment

            scanSurfaceView.scanStatusListener = object : ScanStatusListener {

                override fun onScanStatus(scanStatus: ScanStatus) {
                    // Status handling is delegated first; that path uses postValue for messages,
                    // so it does not depend on the calling thread.
                    this@CameraScreenFragment.onScanStatusChanged(scanStatus)

                    // The progress bar is visible only while a capture is in progress. Statuses
                    // also arrive from the scan's background thread, so the view is set on the UI
                    // thread.
                    this@CameraScreenFragment.activity?.runOnUiThread {
                        this@CameraScreenFragment.binding?.progressBar?.visibility =
                            if (scanStatus == ScanStatus.Capturing) View.VISIBLE
                            else View.GONE
                    }
                }

                override fun debugInformationUpdated(debugInformation: DebugInformation) {
                    // Returns early when the fragment has no context, because resolving the
                    // colours below needs one.
                    val ctx = this@CameraScreenFragment.context ?: return

                    this@CameraScreenFragment.binding?.debugBlurryText?.text =
                        "Blur score: ${debugInformation.lastBlurryScore}"
                    // blurPasses is a nullable Boolean, so both false and null give red text and
                    // only true gives green.
                    if (debugInformation.blurPasses != true) {
                        this@CameraScreenFragment.binding?.debugBlurryText?.setTextColor(
                            ContextCompat.getColor(
                                ctx,
                                android.R.color.holo_red_dark
                            )
                        )
                    } else {
                        this@CameraScreenFragment.binding?.debugBlurryText?.setTextColor(
                            ContextCompat.getColor(
                                ctx,
                                android.R.color.holo_green_dark
                            )
                        )
                    }

                    this@CameraScreenFragment.binding?.debugAmbienceText?.text =
                        "Ambience: ${debugInformation.ambientBrightness}"

                    this@CameraScreenFragment.binding?.debugAccelerometerText?.text =
                        "Accelerometer: ${debugInformation.accelerometer}"
                }
            }
        }

        // The camera starts only after the listener is assigned, so statuses emitted from the
        // start are handled.
        startCamera()
    }

    /**
     * Scanning and Error are treated the same: both ask the user to move the camera and report
     * that no document is detected. Idle signals readiness for the next page, and Capturing
     * reports a detected page.
     */
    fun onScanStatusChanged(scanStatus: ScanStatus) {

        if (scanStatus is ScanStatus.Idle) {
            scannerViewModel.scannerMessage.postValue(ScannerMessage.ReadyNextPage)
        } else if (scanStatus is ScanStatus.Scanning) {
            scannerViewModel.scannerMessage.postValue(ScannerMessage.MoveCamera)
            scannerViewModel.onNoDocumentDetected()
        } else if (scanStatus is ScanStatus.Capturing) {
            scannerViewModel.scannerMessage.postValue(ScannerMessage.PageDetected)
            scannerViewModel.onDocumentDetected()
        } else if (scanStatus is ScanStatus.CaptureResult) {
            // Any exception from optimizing or showing the scan is logged and swallowed, so
            // ScanComplete is still posted below.
            try {
                // The callback receives the filtered image, adds it to the current scans, and then
                // makes it the current scan.
                scannerViewModel.optimizeImageForDocument(scanStatus.scanBitmap) { filtered ->
                    scannerViewModel.addScanToCurrentScans(filtered)
                    scannerViewModel.currentScan.value = filtered
                }
                scannerViewModel.showBigScan()
            } catch (ex: Exception) {
                Log.e("ScannerScreen", "addSubFilter() failed: ${ex.message}")
            }

            scannerViewModel.scannerMessage.postValue(ScannerMessage.ScanComplete)
        } else if (scanStatus is ScanStatus.Error) {
            scannerViewModel.scannerMessage.postValue(ScannerMessage.MoveCamera)
            scannerViewModel.onNoDocumentDetected()
        }
    }

    private fun startCamera() {
        binding?.scanSurfaceView?.start()
    }

    companion object {
        /**
         * Builds the fragment with no arguments, since it reads all its state from the shared view
         * model.
         */
        fun newInstance() = CameraScreenFragment()
    }
}
