/*
 * Draws a full-screen splash: a green column whose children are centered both vertically and
 * horizontally, holding a single logo image.
 */
package org.bravevel.scanner.ui.screens.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.theme.Green

@Composable
fun SplashScreen() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Green),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 100 dp bottom padding lifts the logo above true center. A null contentDescription
        // makes accessibility services treat the image as decorative.
        Image(
            painter = painterResource(id = R.drawable.bravevel_logo),
            modifier = Modifier
                .padding(bottom = 100.dp),
            contentDescription = null
        )

    }

}
