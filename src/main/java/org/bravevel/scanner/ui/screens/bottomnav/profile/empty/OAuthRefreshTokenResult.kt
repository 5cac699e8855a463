/*
 * Carries the AppAuth authorization response and exception parsed from one returned intent; both
 * nullable.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

data class OAuthRefreshTokenResult(
    val resp: AuthorizationResponse?,
    val error: AuthorizationException?
)
