/*
 * Keeps one WebView alive in an activity-scoped view model so the web shop page survives the
 * screen being rebuilt. preloadWebsite builds the WebView once, then decides whether to load the
 * shop again. It asks loadUrl for a session url and falls back to a fixed url from resources. The
 * page-finished callback records the last loaded url, and a flag remembers whether the last load
 * happened while a profile was cached. Together these two decide when to reload. onCleared
 * destroys the WebView.
 */
package org.bravevel.scanner.ui.screens.bottomnav.webshop

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.bravevel.scanner.R
import org.bravevel.scanner.base.BaseViewModel
import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.extentions.logDebug
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPage
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPageWrapper
import org.bravevel.scanner.networking.models.response.AuthenticatedUrl
import org.bravevel.scanner.networking.services.ProfileService

@HiltViewModel
class WebShopViewModel @Inject constructor(
    val profileService: ProfileService,
) : BaseViewModel(), Loggable {
    override val logTag: String get() = "Bravevel-Webshop"

    /**
     * Stays null until the WebView reports a finished page. preloadWebsite treats null as "nothing
     * has loaded yet".
     */
    private var lastSuccessfulUrl: String? = null
    var webView: WebView? = null
        private set
    /**
     * Records whether a cached profile existed when the last load was started, not whether the
     * page actually signed in.
     */
    private var webViewIsAuthenticated = false
    private var webViewIsCreated = false

    /**
     * Safe to call on every screen creation. The WebView is built only once, and the shop is
     * loaded again only when the condition below holds.
     */
    fun preloadWebsite(context: Context) {
        val isProfileAvailable = profileService.getCachedProfile() != null
        if (!webViewIsCreated) {
            createWebView(context.applicationContext)
            webViewIsCreated = true
        }
        // && binds tighter than ||. Example: the first call has no profile, so it loads and the
        // flag becomes false. Once that page finishes and a profile is cached, the next call loads
        // again and sets the flag to true. Later calls do nothing.
        if (lastSuccessfulUrl == null || !webViewIsAuthenticated && isProfileAvailable) {
            loadDefaultUrl(context)
            // This is set as soon as the load is queued, before the asynchronous request finishes.
            webViewIsAuthenticated = isProfileAvailable
        }
    }

    private fun loadDefaultUrl(context: Context) {
        // Posting to the main looper means the load runs on the UI thread.
        Handler(Looper.getMainLooper()).post {
            viewModelScope.launch {
                // If the session request fails, the callback gets null and the fixed url from
                // resources is loaded instead.
                loadUrl(GenerateSessionUrlPageWrapper(GenerateSessionUrlPage.shopRoot)) {
                    (webView ?: throw UninitializedPropertyAccessException("webView"))
                        .loadUrl(it?.url ?: context.getString(R.string.bravevel_webshop_url))
                }
            }
        }
    }

    /**
     * Receives the application context from preloadWebsite, so the WebView holds no activity.
     */
    private fun createWebView(context: Context) {
        WebView(context).apply {
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                userAgentString = "bravevel_mobile_app"
            }

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    lastSuccessfulUrl = url
                    super.onPageFinished(view, url)
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    logDebug(consoleMessage?.message() ?: "Empty console message")
                    return super.onConsoleMessage(consoleMessage)
                }
            }

            // This is the only place webView is assigned.
            webView = this
        }
    }

    // The view model outlives the screen, so the WebView it built goes with it.
    override fun onCleared() {
        webView?.destroy()
        super.onCleared()
    }

    /**
     * Requests a session url for the given page and passes it to [onLoaded].
     *
     * @param page the page to generate a session url for.
     * @param onLoaded called with the generated url, or with null if the request failed.
     */
    internal fun loadUrl(
        page: GenerateSessionUrlPageWrapper,
        onLoaded: (AuthenticatedUrl?) -> Unit
    ) {
        // Loading states are ignored. Only Error and Success reach onLoaded.
        viewModelScope.launch {
            profileService.generateSessionUrl(page)
                .collect { state ->
                    when (state) {
                        is RequestState.Error -> onLoaded(null)
                        is RequestState.Loading -> {}
                        is RequestState.Success -> onLoaded(state.data)
                    }
                }
        }
    }
}
