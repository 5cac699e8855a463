/*
 * Pairs the AppAuth end-session response with its exception, either of which may be null.
 */
package org.bravevel.scanner.ui.screens.bottomnav.profile.empty

import net.openid.appauth.AuthorizationException
import net.openid.appauth.EndSessionResponse

data class OAuthLogoutContractResult(
    val resp: EndSessionResponse?,
    val error: AuthorizationException?
)
