package org.bravevel.scanner.ui.compose_extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Cancels system font scaling: 12.sp at fontScale 1.5 gives 8.sp.
 */
@get:Composable
val TextUnit.nonScaledSp get() = (value / LocalDensity.current.fontScale).sp
