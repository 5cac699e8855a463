/*
 * Launches the OAuth authorization flow through the Activity Result API.
 * ProfileService.getOAuthIntent builds the intent from the launching context. The returned intent
 * is then parsed into an OAuthRefreshTokenResult carrying AppAuth's AuthorizationResponse and
 * AuthorizationException.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

import org.bravevel.scanner.networking.services.ProfileService

class OAuthRefreshTokenContract :
    ActivityResultContract<ProfileService, OAuthRefreshTokenResult?>() {
    override fun createIntent(context: Context, input: ProfileService): Intent {
        return input.getOAuthIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): OAuthRefreshTokenResult? {
        // resultCode is ignored, and a missing intent yields null instead of a result.
        return intent?.let {
            OAuthRefreshTokenResult(
                AuthorizationResponse.fromIntent(it),
                AuthorizationException.fromIntent(it)
            )
        }
    }
}
