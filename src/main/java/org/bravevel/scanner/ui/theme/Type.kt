/*
 * Defines three font families from bundled font resources and builds the Typography that
 * ScannerTheme hands to MaterialTheme. Text that reads titleLarge, bodyLarge, bodySmall,
 * labelLarge, labelMedium or labelSmall gets these styles, and other slots keep the Material
 * defaults.
 */
package org.bravevel.scanner.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.bravevel.scanner.R

/**
 * Each weight maps to its own font file, so a TextStyle asking for FontWeight.Bold loads the bold
 * resource instead of synthesizing it.
 */
val recoleta = FontFamily(
    Font(R.font.recoleta_thin, FontWeight.Thin),
    Font(R.font.recoleta_light, FontWeight.Light),
    Font(R.font.recoleta_regular, FontWeight.Normal),
    Font(R.font.recoleta_medium, FontWeight.Medium),
    Font(R.font.recoleta_semi_bold, FontWeight.SemiBold),
    Font(R.font.recoleta_bold, FontWeight.Bold),
    Font(R.font.recoleta_black, FontWeight.Black)
)

/**
 * Fonts are matched by weight, not by list order, so the unsorted order does not change which file
 * is picked. This family has no Black weight.
 */
val manrope = FontFamily(
    Font(R.font.manrope_bold, FontWeight.Bold),
    Font(R.font.manrope_extrabold, FontWeight.ExtraBold),
    Font(R.font.manrope_light, FontWeight.Light),
    Font(R.font.manrope_medium, FontWeight.Medium),
    Font(R.font.manrope_regular, FontWeight.Normal),
    Font(R.font.manrope_semibold, FontWeight.SemiBold),
    Font(R.font.manrope_thin, FontWeight.Thin),
)

/**
 * The single font gives no weight, so it registers as Normal, which is the weight labelLarge
 * requests.
 */
val gloria = FontFamily(
    Font(R.font.gloriahallelujah)
)

// Set of Material typography styles to start with
val BravevelTypography = Typography(
    titleLarge = TextStyle(
        fontFamily = recoleta,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp
    ),
    bodyLarge = TextStyle(
        fontFamily = recoleta,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.5.sp
    ),
    bodySmall = TextStyle(
        fontFamily = manrope,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp
    ),
    labelLarge = TextStyle(
        fontFamily = gloria,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp
    ),
    labelMedium = TextStyle(
        fontFamily = manrope,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp
    ),
    labelSmall = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp
    ),
)
