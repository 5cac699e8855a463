/*
 * Lists the actions offered for a file. Each action pairs an icon drawable, a display string
 * resource and an analytics event name.
 */
package org.bravevel.scanner.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.bravevel.scanner.R

enum class OptionType(
    @DrawableRes val iconId: Int,
    @StringRes val stringId: Int,
    val analytic: String
) {
    Share(R.drawable.ic_share, R.string.share, "fil_options_share"),
    ShowOriginalScan(R.drawable.ic_file, R.string.show_original_scan, "fil_options_original"),
    Edit(R.drawable.ic_pen, R.string.edit, "fil_options_edit"),
    Delete(R.drawable.ic_delete, R.string.delete, "fil_options_delete")
}
