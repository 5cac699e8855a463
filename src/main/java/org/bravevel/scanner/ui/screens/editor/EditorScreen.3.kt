package org.bravevel.scanner.ui.screens.editor

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.launch
import org.bravevel.scanner.R
import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.ui.theme.spaceMediumPlus
import org.bravevel.scanner.ui.theme.spaceXlargePlus

@Composable
fun DocumentLayoutContent(
    modifier: Modifier = Modifier,
    documentPages: List<DocumentPageState>,
    listShouldSnap: Boolean,
    currentIndex: Int?,
    listState: LazyListState,
    documentEditingEnabled: Boolean = true,
    editDigitizedPage: (DigitizedDocumentPage) -> Unit,
    editNonDigitizedPage: (Int) -> Unit,
    onDeleteTapped: (Int) -> Unit,
    onSwapTapped: (Int) -> Unit,
    logAnalytic: (event: String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Snapping makes each fling settle on an item boundary; otherwise the row scrolls freely with
    // the default deceleration.
    val behavior: FlingBehavior = if(listShouldSnap) rememberSnapFlingBehavior(listState) else ScrollableDefaults.flingBehavior()
    // -1 means no page is being deleted
    var deletingIndex by remember { mutableIntStateOf(-1) }
    // One main-looper Handler is remembered so the same instance survives recomposition and is
    // shared by every page item.
    val deletionTimer by remember { mutableStateOf(Handler(Looper.getMainLooper())) }

    // Keyed on Unit, this runs once when the row first enters composition, so later changes to
    // currentIndex do not scroll the row again.
    LaunchedEffect(Unit) {
        // A null currentIndex leaves the row at the position listState already holds.
        if (currentIndex != null) {
            coroutineScope.launch {
                listState.animateScrollToItem(currentIndex)
            }
        }
    }

    LazyRow(
        state = listState,
        contentPadding = PaddingValues(
            horizontal = spaceMediumPlus,
        ),
        horizontalArrangement = Arrangement.spacedBy(spaceMediumPlus),
        modifier = modifier.padding(
            top = 40.dp,
            bottom = spaceXlargePlus,
        ),
        flingBehavior = behavior,
    ) {
        itemsIndexed(documentPages) { index, _ ->
            DocumentPageItem(
                index = index,
                documentPages = documentPages,
                editDigitizedPage = editDigitizedPage,
                documentEditingEnabled = documentEditingEnabled,
                onSwapTapped = onSwapTapped,
                logAnalytic = logAnalytic,
                onDeleteTapped = onDeleteTapped,
                editNonDigitizedPage = editNonDigitizedPage,
                deletingIndex = deletingIndex,
                deletionTimer = deletionTimer,
            )
        }
    }
}

@Composable
private fun DocumentPageLoading(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The composition is null until the raw resource has loaded, and nothing is drawn before
        // then.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.digitize_anim))
        // IterateForever keeps the animation looping for as long as this loading view stays
        // composed.
        LottieAnimation(
            composition = composition,
            iterations = LottieConstants.IterateForever,
        )
    }
}
