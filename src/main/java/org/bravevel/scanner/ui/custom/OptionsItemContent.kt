/*
 * Renders one option row of a lazy list: the OptionType at index supplies the icon and a
 * string-resource label for a bottom-sheet button, followed by an 8 dp spacer. Taps go to an
 * OptionClickAction that shares the caller's deleting flag and timer state.
 */
package org.bravevel.scanner.ui.custom

import android.os.Handler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.bravevel.scanner.models.OptionType

@Composable
fun OptionsItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<OptionType>,
    onDismiss: (OptionType) -> Unit,
    deleting: MutableState<Boolean>,
    deletionTimer: MutableState<Handler>
) {
    val type = items.get(index)

    val label = stringResource(type.stringId)

    // The only keys are type and onDismiss, so a different deleting or deletionTimer holder passed
    // later is not picked up until one of those keys changes.
    val action = remember(type, onDismiss) {
        OptionClickAction(type, onDismiss, deleting, deletionTimer)
    }

    BravevelBottomSheetButton(
        icon = type.iconId,
        text = label,
        onClick = action,
    )

    Spacer(
        Modifier.height(8.dp)
    )
}
