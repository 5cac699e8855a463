/*
 * Bundles a list of OpenCV corner points with one contour.
 */
package org.bravevel.scanner.utils

import org.opencv.core.MatOfPoint
import org.opencv.core.Point

data class FindCornersResponse(val corners: List<Point>, val contour: MatOfPoint)
