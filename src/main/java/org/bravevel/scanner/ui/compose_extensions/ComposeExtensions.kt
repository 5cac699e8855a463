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

/**
 * The call forms the files use: `12.sp.getNonScaledSp()` and `getNonScaledSp(fontSize = 12.sp)`.
 * JVM names are set apart from the property's getter, which is also getNonScaledSp.
 */
@Composable
@JvmName("nonScaledSpOf")
fun TextUnit.getNonScaledSp() = nonScaledSp

@Composable
@JvmName("nonScaledSpOfFontSize")
fun getNonScaledSp(fontSize: TextUnit) = fontSize.nonScaledSp
