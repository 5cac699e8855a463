package org.bravevel.scanner.ui.custom

import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import org.bravevel.scanner.R
import org.bravevel.scanner.extentions.noRippleClickable
import org.bravevel.scanner.ui.compose_extensions.getNonScaledSp
import org.bravevel.scanner.ui.theme.green
import org.bravevel.scanner.ui.theme.manrope
import org.bravevel.scanner.ui.theme.orange
import org.bravevel.scanner.ui.theme.white

/**
 * Orange badge with the number of scans in the batch.
 */
@Composable
fun BravevelScanCounter(count: String) {
    Box(
        modifier = Modifier
            .size(24.dp)
            .background(orange, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            count,
            color = white,
            fontSize = 12.sp.getNonScaledSp(),
            fontWeight = FontWeight.Bold,
            fontFamily = manrope
        )
    }
}

/**
 * Round close icon on a scan: a tap deletes the current scan, a long press asks to delete all.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BravevelCloseButton(onDeleteCurrentScan: () -> Unit, onDeleteAll: () -> Unit) {
    Box(
        modifier = Modifier
            .size(24.dp)
            .background(white, CircleShape)
            .combinedClickable(onClick = onDeleteCurrentScan, onLongClick = onDeleteAll),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painterResource(R.drawable.ic_close),
            null,
            Modifier.size(10.dp),
            tint = green
        )
    }
}

/**
 * The last scan filling the screen; a tap on it calls onClick.
 */
@Composable
fun ScanPreview(bitmap: Bitmap, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, top = 50.dp, bottom = 16.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .noRippleClickable { onClick() },
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * Hosts a fragment in composition: a FragmentContainerView with an id kept across recreation, into
 * which commit puts the fragment once. After a restore the manager finds its fragment again by
 * that id.
 */
@Composable
fun FragmentContainer(
    modifier: Modifier,
    fragmentManager: FragmentManager,
    commit: FragmentTransaction.(containerId: Int) -> Unit
) {
    val containerId = rememberSaveable { View.generateViewId() }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            FragmentContainerView(context).apply { id = containerId }
        },
        update = { container ->
            // A fragment left from an earlier container (the screen's view was rebuilt) is replaced.
            val fragment = fragmentManager.findFragmentById(containerId)
            if (fragment?.view?.parent != container) {
                fragmentManager.beginTransaction().apply { fragment?.let { remove(it) }; commit(containerId) }.commit()
            }
        }
    )
}
