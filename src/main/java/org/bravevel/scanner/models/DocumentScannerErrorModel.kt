package org.bravevel.scanner.models

/**
 * A failure of the camera scanner: which step failed, and the exception it threw.
 */
data class DocumentScannerErrorModel(
    val errorMessage: ErrorMessage,
    val throwable: Throwable
) {
    enum class ErrorMessage(val error: String) {
        CAMERA_USE_CASE_BINDING_FAILED("Camera use case binding failed"),
        DETECT_LARGEST_QUADRILATERAL_FAILED("Detecting the largest quadrilateral failed"),
        TAKE_PICTURE_FAILED("Taking the picture failed")
    }
}
