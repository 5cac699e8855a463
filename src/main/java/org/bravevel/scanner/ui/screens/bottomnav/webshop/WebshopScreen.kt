/*
 * Shows the web shop's WebView filling the screen inside the system bar insets, and uses pan
 * gestures over it to show or hide the app's bottom navigation through MainViewModel's
 * isBottomNavVisible. Nothing is drawn while the view model holds no WebView.
 */
package org.bravevel.scanner.ui.screens.bottomnav.webshop

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.viewinterop.AndroidView
import org.bravevel.scanner.utils.detectTransformGesturesOverride
import org.bravevel.scanner.viewmodel.MainViewModel

@Composable
fun WebShopScreen(webShopViewModel: WebShopViewModel, mainViewModel: MainViewModel) {
    val webView = webShopViewModel.webView ?: return

    // Each gesture's vertical pan is compared with this value, which starts at 0f. With 0f, a
    // pan.y of -5 hides the bar, a pan.y of 5 shows it, and a pan.y of exactly 0 changes nothing.
    var previousYPosition by remember {
        mutableStateOf(0f)
    }

    Surface(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
            .pointerInput(Unit) {
                // Hide the bottom navigation on upward pans, show it on downward pans
                detectTransformGesturesOverride(
                    onGesture = { centroid, pan, zoom, rotation, _, _ ->
                        if (previousYPosition > pan.y) {
                            // postValue queues the change for LiveData observers on the main
                            // thread instead of setting it directly.
                            mainViewModel.isBottomNavVisible.postValue(false)
                        } else if (previousYPosition < pan.y) {
                            mainViewModel.isBottomNavVisible.postValue(true)
                        }
                    }
                )
            }
    ) {
        AndroidView(factory = { webView }, modifier = Modifier.fillMaxSize())
    }
}
