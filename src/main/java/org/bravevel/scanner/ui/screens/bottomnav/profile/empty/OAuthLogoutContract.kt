/*
 * Adapts logout to the Activity Result API: the launch input is a ProfileService whose
 * getLogoutIntent supplies the intent, and the returned intent is unpacked into an
 * OAuthLogoutContractResult holding AppAuth's end-session response and exception.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import net.openid.appauth.AuthorizationException
import net.openid.appauth.EndSessionResponse

import org.bravevel.scanner.networking.services.ProfileService

class OAuthLogoutContract : ActivityResultContract<ProfileService, OAuthLogoutContractResult?>() {
    override fun createIntent(context: Context, input: ProfileService): Intent {
        return input.getLogoutIntent()
    }

    override fun parseResult(resultCode: Int, intent: Intent?): OAuthLogoutContractResult? {
        // If no intent comes back, the result is null rather than a result with two null fields;
        // resultCode is not consulted.
        return intent?.let {
            OAuthLogoutContractResult(
                EndSessionResponse.fromIntent(it),
                AuthorizationException.fromIntent(it)
            )
        }
    }
}
