/*
 * Renders one sorting row of a lazy list: the SortingType at index supplies the icon and a
 * string-resource label for a bottom-sheet button, followed by an 8 dp spacer.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.bravevel.scanner.models.SortingType

@Composable
fun SortingItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<SortingType>,
    onDismiss: (SortingType) -> Unit
) {
    val type = items.get(index)

    val label = stringResource(type.stringId)

    // Remembered per onDismiss and type, so recomposition reuses one SortingSelectAction until
    // either of them changes.
    val action = remember(onDismiss, type) {
        SortingSelectAction(onDismiss, type)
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
