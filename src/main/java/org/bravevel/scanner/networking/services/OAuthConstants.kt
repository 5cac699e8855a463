package org.bravevel.scanner.networking.services

object OAuthConstants {
    /**
     * Keep the trailing slash, because the relative paths below have no leading slash.
     */
    val BASE_URL = "https://mobile.example/"
    val CLIENT_ID = "CLIENT_ID_PLACEHOLDER"
    const val REDIRECT_URI = "https://deeplink.example/callback/"
    const val AUTH_URL = "login"
    const val TOKEN_URL = "auth/token"
    const val LOGOUT_URL = "logout"
    const val SCOPE = "general"
}
