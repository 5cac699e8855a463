package org.bravevel.scanner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.Image
import android.os.Looper
import android.util.Size
import androidx.camera.core.FlashState
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.imagecapture.TakePictureManager
import androidx.camera.core.impl.TagBundle
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The camera is a device (shared/GUIDE.md): one plain back camera for CameraX under Robolectric, added through
 * Robolectric's camera shadows. CameraX binds its use cases to it and opens it, but no frame or picture ever comes
 * out of it; a test hands its own image over to the bound use cases instead ([handOverFrame], [handOverPicture]).
 */
object StandInCamera {
    const val ID = "0"

    /** Call before the activity starts. */
    fun install(context: Context = ApplicationProvider.getApplicationContext()) {
        // CameraX is a process-wide singleton that outlives a Robolectric test: drop the one an earlier test started
        val shutdown = ProcessCameraProvider.shutdown()
        while (!shutdown.isDone) shadowOf(Looper.getMainLooper()).idle()
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = shadowOf(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1280, 720))
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(
            CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
            intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)
        )
        val map = StreamConfigurationMapBuilder.newBuilder()
        // Preview takes no size above the display's (Robolectric's default screen is 320x470 px), hence 320x240.
        // The map holds the HAL's formats: JPEG is stored as BLOB (0x21); PRIVATE and YUV_420_888 keep their values
        for (format in intArrayOf(ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 0x21)) {
            map.addOutputSize(format, Size(1280, 720)).addOutputSize(format, Size(640, 480))
                .addOutputSize(format, Size(320, 240))
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera(ID, characteristics)
    }

    /** Hands [frame] to the analyzer of the bound ImageAnalysis, as the camera would hand over a frame. */
    fun handOverFrame(frame: Bitmap) {
        val analysis = bound(ImageAnalysis::class.java)
        val abstractAnalyzer = field(ImageAnalysis::class.java, "mImageAnalysisAbstractAnalyzer").get(analysis)
        val analyzer = field(abstractAnalyzer.javaClass.superclass, "mSubscribedAnalyzer").get(abstractAnalyzer)
        (analyzer as ImageAnalysis.Analyzer).analyze(Picture(frame, ImageFormat.YUV_420_888, 0))
    }

    /**
     * Hands [picture] to the pending `takePicture` of the bound ImageCapture, as the camera would hand over a capture
     * (upright unless [rotationDegrees]); false when the app has asked for none.
     */
    fun handOverPicture(picture: Bitmap, rotationDegrees: Int = 0): Boolean {
        val request = capturingRequest() ?: return false
        request.onImageCaptured()
        request.onFinalResult(Picture(picture, ImageFormat.JPEG, rotationDegrees))
        return true
    }

    /** Fails the pending `takePicture` of the bound ImageCapture, as the camera does when a capture fails; false when none. */
    fun failPicture(): Boolean {
        val request = capturingRequest() ?: return false
        request.onImageCaptured()
        request.onProcessFailure(ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "capture failed", null))
        return true
    }

    private fun capturingRequest() = (ImageCapture::class.java.getDeclaredMethod("getTakePictureManager")
        .apply { isAccessible = true }.invoke(bound(ImageCapture::class.java)) as TakePictureManager).capturingRequest

    private fun <T> bound(type: Class<T>): T {
        val repository = Class.forName("androidx.camera.lifecycle.LifecycleCameraRepository")
        val instance = repository.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        val cameras = repository.getDeclaredMethod("getLifecycleCameras").apply { isAccessible = true }
            .invoke(instance) as Collection<*>
        return cameras.flatMap { (it as LifecycleCamera).useCases }.filterIsInstance(type).single()
    }

    private fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }

    /** The test's image as CameraX hands it over; toBitmap gives the image itself. */
    private class Picture(private val bitmap: Bitmap, private val format: Int, rotationDegrees: Int) : ImageProxy {
        private var crop = Rect(0, 0, bitmap.width, bitmap.height)
        private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, rotationDegrees, Matrix(), FlashState.UNKNOWN)
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
        override fun getFormat() = format
        override fun getHeight() = bitmap.height
        override fun getWidth() = bitmap.width
        override fun getPlanes() = emptyArray<ImageProxy.PlaneProxy>()
        override fun getImageInfo() = info
        override fun getImage(): Image? = null
        override fun toBitmap() = bitmap
    }
}
