/*
 * Hosts the web shop screen in Compose, sharing both view models with the activity. Because of
 * that sharing, the WebView outlives the fragment. onCreate first detaches the WebView from any
 * parent left by an earlier view. onCreateView then preloads the site and builds the screen around
 * the shared view model.
 */
package org.bravevel.scanner.ui.screens.bottomnav.webshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import org.bravevel.scanner.viewmodel.MainViewModel

@AndroidEntryPoint
class WebshopFragment : Hilt_WebshopFragment() {

    private val mainViewModel: MainViewModel by activityViewModels()
    private val webShopViewModel: WebShopViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This runs before the Compose content exists, so webView is already set when
        // WebShopScreen reads it.
        webShopViewModel.preloadWebsite(inflater.context)
        return ComposeView(requireContext()).apply {
            setContent {
                WebShopScreen(
                    webShopViewModel = webShopViewModel,
                    mainViewModel = mainViewModel,
                )
            }
        }
    }

    /**
     * A View can have only one parent, and Android throws when adding a child that still has one.
     * Removing the WebView here lets the new screen attach it again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (webShopViewModel.webView?.parent as? ViewGroup)?.removeView(webShopViewModel.webView)
        super.onCreate(savedInstanceState)
    }
}
