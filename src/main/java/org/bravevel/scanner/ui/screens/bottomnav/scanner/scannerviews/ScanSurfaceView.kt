/*
 * Shows a CameraX preview of the back camera, checks each analysed frame for sharpness and a
 * document outline, draws the outline and takes a photo on its own once a valid outline has stayed
 * in view. start() waits for the viewfinder layout, then opens the camera, which binds preview,
 * analysis and capture use cases to lifecycleOwner. Sharp enough frames, judged against a
 * threshold that follows the light sensor, go to document detection and then drawLargestRect,
 * which schedules a capture 500 ms later. A capture is rotated, scanned on the IO dispatcher and
 * reported through scanStatusListener, then scanning resumes after 5 s. Both lateinit properties
 * must be set before start(), and onResume/onPause register and release the sensors.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner.scannerviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.databinding.ScanSurfaceViewBinding
import org.bravevel.scanner.models.DocumentScannerErrorModel
import org.bravevel.scanner.utils.DocumentDetector
import org.bravevel.scanner.utils.DocumentScanner
import org.bravevel.scanner.utils.ImageDetectionProperties
import org.bravevel.scanner.utils.OpenCvNativeBridge
import org.opencv.core.MatOfPoint
import org.opencv.core.Point

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.math.sqrt

/**
 * Two main-looper Handlers are kept apart so that clearing one with
 * removeCallbacksAndMessages(null) never cancels the other's pending task.
 */
class ScanSurfaceView : FrameLayout, Loggable, SensorEventListener {

  /**
   * True from a successful capture until 5 s after its scan finishes; while set, autoCapture
   * returns early and the outline is not drawn.
   */
  internal var isCapturing = false
  private lateinit var binding: ScanSurfaceViewBinding
  private var preview: Preview? = null
  private var imageAnalysis: ImageAnalysis? = null
  private var imageCapture: ImageCapture? = null
  private var camera: Camera? = null
  private var sensorManager: SensorManager? = null
  private var ambientBrightness: Sensor? = null
  private var accelerometer: Sensor? = null
  private var cameraProvider: ProcessCameraProvider? = null
  private lateinit var previewSize: Size
  private var debugInformation = DebugInformation()
  private val autoCaptureTimer = Handler(Looper.getMainLooper())

  private val invalidationTimer = Handler(Looper.getMainLooper())

    /**
     * Auto capture on/off by default
     */
    private var isAutoCaptureOn = true

  /**
   * Sharpness threshold a frame must reach before detection runs; the light sensor lowers it in
   * dim light.
   */
  private var currentMinBlurryScore = BLUR_MIN_SCORE

  private var mAccel = 0f // acceleration apart from gravity
  private var mAccelCurrent = 0f // current acceleration including gravity
  private var mAccelLast = 0f // last acceleration including gravity
  private var mGravity: FloatArray? = null

  /**
   * Stays true after the timer fires and is cleared only by cancelAutoCapture, so at most one
   * capture is scheduled until then.
   */
  private var isAutoCaptureScheduled = false

  /**
   * Set while a delayed clear of an invalid outline is pending, so repeated invalid frames post
   * only one.
   */
  private var isInvalidating = false
  private val detector: DocumentDetector = DocumentDetector()
  /**
   * Single thread that receives the still-capture callbacks, off the main thread.
   */
  private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

  lateinit var scanStatusListener: ScanStatusListener
  lateinit var lifecycleOwner: LifecycleOwner

  constructor(context: Context) : super(context) {
    binding = ScanSurfaceViewBinding.inflate(LayoutInflater.from(context), this, true)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    binding = ScanSurfaceViewBinding.inflate(LayoutInflater.from(context), this, true)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
    context, attrs, defStyle
  ) {
    binding = ScanSurfaceViewBinding.inflate(LayoutInflater.from(context), this, true)
  }

  @SuppressLint("ClickableViewAccessibility")
  fun start() {
    // Posting runs after layout, so the viewfinder's real width and height become previewSize
    // before the use cases are built from it.
    binding.viewFinder.post {
      binding.viewFinder.measure(0, 0)
      previewSize = Size(binding.viewFinder.width, binding.viewFinder.height)
      openCamera()
    }

    sensorManager = ContextCompat.getSystemService(context, SensorManager::class.java)
    ambientBrightness = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
    accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)

    this.setOnTouchListener { _, motionEvent ->
      when (motionEvent.action) {
        // Consuming ACTION_DOWN is needed for ACTION_UP of the same gesture to reach this
        // listener.
        MotionEvent.ACTION_DOWN -> true

        MotionEvent.ACTION_UP -> {
          // Maps the tap in view coordinates onto the preview surface size; autofocus stays at
          // that point because auto cancel is disabled.
          val factory =
            SurfaceOrientedMeteringPointFactory(previewSize.width.toFloat(), previewSize.height.toFloat())
          val point = factory.createPoint(motionEvent.x, motionEvent.y)
          try {
            camera?.cameraControl?.let {
              val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
              action.disableAutoCancel()
              it.startFocusAndMetering(action.build())
            }
          } catch (e: CameraInfoUnavailableException) {
            Log.d("ERROR", "cannot access camera", e)
          }
          true
        }

        else -> {
          false
        }
      }
    }
  }

  fun onResume() {
    sensorManager?.registerListener(this, ambientBrightness, SensorManager.SENSOR_DELAY_NORMAL)
    sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
  }

  fun onPause() {
    sensorManager?.unregisterListener(this)
  }

  /**
   * Called for both sensors; the listener update at the end runs for every event, so
   * scanStatusListener must be set before onResume registers the sensors.
   */
  override fun onSensorChanged(event: SensorEvent?) {
    if (event?.sensor == ambientBrightness) {
      val lux = event?.values?.firstOrNull()
      // The first value of a light event is illuminance in lux and picks the blur threshold.
      currentMinBlurryScore = getOptimalMinBlurScore(lux)
      debugInformation = debugInformation.copy(ambientBrightness = "$lux")
    }

    if (event?.sensor == accelerometer) {

      mGravity = event?.values?.copyOf()

      val x = mGravity?.getOrNull(0)
      val y = mGravity?.getOrNull(1)
      val z = mGravity?.getOrNull(2)

      if (x == null || y == null || z == null) return

      mAccelLast = mAccelCurrent
      // Magnitude of the linear acceleration vector; delta is its change since the last event.
      mAccelCurrent = sqrt((x * x + y * y + z * z).toDouble()).toFloat()
      val delta = mAccelCurrent - mAccelLast
      // Decays the previous value by 10% and adds the new change, e.g. mAccel 1.0 with delta 0.5
      // gives 1.4.
      mAccel = mAccel * 0.9f + delta // perform low-cut filter

      debugInformation = debugInformation.copy(accelerometer = "$mAccel")
    }

    scanStatusListener.debugInformationUpdated(debugInformation)
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
  }

  /**
   * Darker scenes accept blurrier frames: 5 lux gives 50.0, 4 lux or less gives 30.0, while 40 lux
   * or more and a missing reading both give BLUR_MIN_SCORE (120.0).
   */
  private fun getOptimalMinBlurScore(lux: Float?): Double {
    return if (lux == null) {
      BLUR_MIN_SCORE
    } else {
      when {
        lux <= 4 -> 30.0
        lux < 6 -> 50.0
        lux < 10 -> 100.0
        lux < 40 -> 110.0
        else -> BLUR_MIN_SCORE
      }
    }
  }

  internal fun clearAndInvalidateCanvas() {
    binding.scanCanvasView.clearShape()
  }

  @SuppressLint("UnsafeOptInUsageError")
  private fun openCamera() {
    val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
    // The listener runs on the main executor, so binding happens on the main thread; a failure
    // inside bindCamera is logged and reported as CAMERA_USE_CASE_BINDING_FAILED.
    cameraProviderFuture.addListener({
      cameraProvider = cameraProviderFuture.get()
      try {
        bindCamera()
      } catch (exc: Exception) {
        Log.e(TAG, DocumentScannerErrorModel.ErrorMessage.CAMERA_USE_CASE_BINDING_FAILED.error, exc)
        scanStatusListener.onScanStatus(ScanStatus.Error(DocumentScannerErrorModel(DocumentScannerErrorModel.ErrorMessage.CAMERA_USE_CASE_BINDING_FAILED, exc)))
      }
    }, ContextCompat.getMainExecutor(context))
  }

  private fun bindCamera() {
    // Unbinding everything first lets the camera be bound afresh without earlier use cases still
    // attached.
    cameraProvider?.unbindAll()
    camera = null
    setUseCases()
  }

  private fun setImageCapture() {
    // A still-bound older ImageCapture is unbound before a new one replaces the reference, so it
    // is not left attached.
    val previousImageCapture = imageCapture

    cameraProvider?.let { cameraProvider ->
      if (previousImageCapture != null &&
        cameraProvider.isBound(previousImageCapture)) {
        cameraProvider.unbind(previousImageCapture)
      }
    }

    imageCapture = null
    imageCapture = ImageCapture.Builder()
      .setJpegQuality(100)
      .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
      .build()
  }

  fun unbindCamera() {
    // Detaches only frame analysis; preview and capture stay bound, and the !! throws if
    // setUseCases has not yet built imageAnalysis.
    cameraProvider?.unbind(imageAnalysis!!)
  }

  @SuppressLint("UnsafeOptInUsageError")
  private fun setUseCases() {
    preview = Preview.Builder()
      .setTargetResolution(previewSize)
      .build()

    preview?.setSurfaceProvider(binding.viewFinder.surfaceProvider)

    setImageCapture()

    // Preview and analysis both target previewSize; KEEP_ONLY_LATEST drops frames that arrive
    // while one is still being analysed.
    imageAnalysis = ImageAnalysis.Builder()
      .setTargetResolution(previewSize)
      .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
      .build()

    // The analyser runs on the main executor, so it can touch the canvas and listener directly.
    // Frames below the threshold neither run detection nor clear the canvas, so the last outline
    // stays drawn.
    imageAnalysis?.setAnalyzer(ContextCompat.getMainExecutor(context)) { imageProxy: ImageProxy ->
      if (isAutoCaptureOn) {
        try {
          val rawBitmap = imageProxy.toBitmap()
          val blurData = OpenCvNativeBridge().getSharpnessScore(rawBitmap)
          debugInformation = debugInformation.copy(
            blurData,
            blurData >= currentMinBlurryScore
          )
          scanStatusListener.debugInformationUpdated(debugInformation)
          if (blurData >= currentMinBlurryScore) {
            val document = detector.findDocumentCorners(rawBitmap)
            if (document != null) {
              drawLargestRect(
                document.contour,
                document.corners,
                org.opencv.core.Size(rawBitmap.width.toDouble(), rawBitmap.height.toDouble())
              )
            } else clearAndInvalidateCanvas()
          }
        } catch (e: Exception) {
          Log.e(TAG, DocumentScannerErrorModel.ErrorMessage.DETECT_LARGEST_QUADRILATERAL_FAILED.error, e)
          scanStatusListener.onScanStatus(ScanStatus.Error(DocumentScannerErrorModel(DocumentScannerErrorModel.ErrorMessage.DETECT_LARGEST_QUADRILATERAL_FAILED, e)))
          clearAndInvalidateCanvas()
        }
      } else {
        clearAndInvalidateCanvas()
      }


      // Closing every frame on every path is needed for CameraX to deliver the next one.
      imageProxy.close()
    }

    val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

    // Binds all three use cases to lifecycleOwner, which must be set by now; the !! relies on
    // openCamera having stored the provider.
    camera = cameraProvider!!.bindToLifecycle(
      lifecycleOwner, cameraSelector, preview, imageAnalysis, imageCapture
    )

  }

  private fun drawLargestRect(
    approx: MatOfPoint,
    points: List<Point>,
    stdSize: org.opencv.core.Size
  ) {
    val height = stdSize.height.toFloat()
    val width = stdSize.width.toFloat()
    // Vertical extent measured from the bottom edge: height 1000 with y0=100, y1=120, y2=900,
    // y3=880 gives 900 minus 100, so 800.
    val ratioY = (height - points[0].y.toFloat()).coerceAtLeast(height - points[1].y.toFloat()) -
        (height - points[2].y.toFloat()).coerceAtMost(height - points[3].y.toFloat())
    // Horizontal extent: x1=700, x2=690, x0=50, x3=60 gives 700 minus 50, so 650.
    val ratioX = points[1].x.toFloat().coerceAtLeast(points[2].x.toFloat()) -
        points[0].x.toFloat().coerceAtMost(points[3].x.toFloat())

    val imageDetectionProperties = ImageDetectionProperties(
      height, width,
      points[0], points[1], points[2], points[3],
      ratioY.toInt(), ratioX.toInt()
    )

    // An invalid outline is cleared, and auto capture cancelled, only if it is still invalid 300
    // ms later; a valid frame in between removes that task.
    if (imageDetectionProperties.isNotValidImage(approx)) {
      if (!isInvalidating) {
        isInvalidating = !isInvalidating
        invalidationTimer.postDelayed({
          binding.scanCanvasView.clearShape()
          cancelAutoCapture()
        }, 300)
      }
    } else {
      invalidationTimer.removeCallbacksAndMessages(null)
      isInvalidating = false
      // A valid outline starts the 500 ms countdown unless one is already set; during a capture
      // the outline is cleared, not drawn.
      if (!isAutoCaptureScheduled) scheduleAutoCapture()
      if (!isCapturing) {
        binding.scanCanvasView.showShape(height, width, points)
      } else {
        binding.scanCanvasView.clearShape()
      }
    }
  }

  private fun scheduleAutoCapture() {
    isAutoCaptureScheduled = true
    // Drops any earlier pending capture so only one is queued.
    autoCaptureTimer.removeCallbacksAndMessages(null)
    Log.d("app", "Autocapture scheduled started")
    autoCaptureTimer.postDelayed(
      { autoCapture() },
      DEFAULT_TIME_POST_PICTURE
    )
  }

  private fun autoCapture() {
    Log.d("app", "Autocapture start")
    if (isCapturing) {
      Log.d("app", "Autocapture paused, still capturing")
      return
    }

    takePicture()
  }

  private fun takePicture() {
    Log.d("app", "Take picture start")

    // The callback runs on cameraExecutor, so UI and canvas changes below are posted to the main
    // thread.
    imageCapture?.takePicture(
      cameraExecutor,
      object : ImageCapture.OnImageCapturedCallback() {
        override fun onCaptureSuccess(image: ImageProxy) {
          super.onCaptureSuccess(image)
          val rawBitmap = image.toBitmap()
          // Rotates by the frame's reported rotation so the scanned bitmap is upright.
          val matrix = Matrix().apply {
            postRotate(image.imageInfo.rotationDegrees.toFloat())
          }
          val rotatedBitmap =
            Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.width, rawBitmap.height, matrix, true)

          post {
            binding.scanCanvasView.clearShape()
            scanStatusListener.onScanStatus(ScanStatus.Capturing)
          }
          isCapturing = true
          // Scanning runs on the IO dispatcher, so CaptureResult and Idle reach the listener off
          // the main thread.
          lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            post { clearAndInvalidateCanvas() }

            Log.d("app", "Image scan start")
            DocumentScanner.scanBitmap(context, rotatedBitmap)?.also {
              Log.d("app", "Image scan success")
              scanStatusListener.onScanStatus(ScanStatus.CaptureResult(it))
            } ?: run {
              Log.d("app", "Image scan failed")
            }
            scanStatusListener.onScanStatus(ScanStatus.Idle)
            // Waits TIME_POST_PICTURE (5 s), then clears the schedule and capture flags on the
            // main thread so the next valid outline can start a new countdown.
            postDelayed({
              cancelAutoCapture()
              isCapturing = false
              scanStatusListener.onScanStatus(ScanStatus.Scanning)
            }, TIME_POST_PICTURE)
          }
          // Closed right after the coroutine is launched; the scan uses rotatedBitmap.
          image.close()
        }

        // A failed capture is reported, and the schedule flag is reset so the next valid frame
        // starts a new countdown.
        override fun onError(exception: ImageCaptureException) {
          super.onError(exception)
          post {
            cancelAutoCapture()
            scanStatusListener.onScanStatus(ScanStatus.Error(DocumentScannerErrorModel(DocumentScannerErrorModel.ErrorMessage.TAKE_PICTURE_FAILED, exception)))
          }
        }
      }
    )
  }

  /**
   * Does nothing unless a capture is scheduled; otherwise clears the flag and any pending capture.
   */
  internal fun cancelAutoCapture() {
    if (isAutoCaptureScheduled) {
      isAutoCaptureScheduled = false
      autoCaptureTimer.removeCallbacksAndMessages(null)
    }
  }

  companion object {
    private val TAG = ScanSurfaceView::class.simpleName
    /**
     * Default sharpness threshold, used when the light reading is missing or 40 lux or more.
     */
    const val BLUR_MIN_SCORE = 120.0
    private val TIME_POST_PICTURE = TimeUnit.SECONDS.toMillis(5)
    /**
     * 500 ms from a valid outline to the capture attempt; converting milliseconds to milliseconds
     * leaves the value unchanged.
     */
    private val DEFAULT_TIME_POST_PICTURE = TimeUnit.MILLISECONDS.toMillis(500)
  }

}
