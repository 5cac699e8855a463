package org.bravevel.scanner.networking.services

object OAuthConstants {
    /**
     * Keep the trailing slash, because the relative paths below have no leading slash. The system
     * property SERVER_URL_PROPERTY points this and the digitize API at another server.
     */
    const val SERVER_URL_PROPERTY = "bravevel.server.url"
    val BASE_URL: String get() = System.getProperty(SERVER_URL_PROPERTY) ?: "https://mobile.example/"
    val CLIENT_ID = "CLIENT_ID_PLACEHOLDER"
    const val REDIRECT_URI = "https://deeplink.example/callback/"
    const val AUTH_URL = "login"
    const val TOKEN_URL = "auth/token"
    const val LOGOUT_URL = "logout"
    const val SCOPE = "general"
}
