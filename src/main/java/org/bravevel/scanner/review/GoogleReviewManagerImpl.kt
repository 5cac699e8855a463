/*
 * Shows the Play in-app review sheet on request. A ReviewManager is created once at construction;
 * each requestReview call asks it for review info and, only if that task succeeds, launches the
 * review flow on the given Activity. Outcomes are only logged.
 */
package org.bravevel.scanner.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.extentions.logDebug
import org.bravevel.scanner.extentions.logError

class GoogleReviewManagerImpl(val context: Context): GoogleReviewManager,Loggable{

    /**
     * Stays null if creation failed, and then requestReview does nothing.
     */
    private var reviewManager:ReviewManager? = null

    init {
        try {
            reviewManager = ReviewManagerFactory.create(context)
        }catch (e: Exception){
            logError("Failed to initialise review manager",e)
        }
    }


    /**
     * The trailing let { Unit } turns the nullable task into the Unit this override must return.
     */
    override fun requestReview(on: Activity) = reviewManager?.let { manager ->
        val resultInfo = manager.requestReviewFlow()

        resultInfo.addOnCompleteListener {
            if (it.isSuccessful){
                logDebug("Request review info successful")
                //Result info via it.result
                manager.launchReviewFlow(on,it.result)
                    .addOnCompleteListener {
                        logDebug("Displaying review finished")
                    }
                    .addOnFailureListener {
                        logError("Displaying review failed",it)
                    }
            }else{
                logDebug("Failed to request review")
            }
        }.addOnFailureListener {
            logError("Failed to request review",it)
        }

    }.let { Unit }

    /**
     * Tag for this class's log lines.
     */
    override val logTag: String get() = "Reviews"
}
