/*
 * Declares the one call for asking to show an in-app review.
 */
package org.bravevel.scanner.review

import android.app.Activity

interface GoogleReviewManager{
    fun requestReview(on: Activity)
}
