/*
 * Lists the orders that documents can be sorted in: by date, by batch size and alphabetically,
 * each in both directions. Each order carries an icon drawable, a label string resource and an
 * analytics event name.
 */
package org.bravevel.scanner.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.bravevel.scanner.R

enum class SortingType(
    @DrawableRes val iconId: Int,
    @StringRes val stringId: Int,
    val analytic: String
) {
    Newest(R.drawable.ic_date_newest, R.string.sorting_type_newest, "fil_sorting_newest"),
    Oldest(R.drawable.ic_date_oldest, R.string.sorting_type_oldest, "fil_sorting_oldest"),
    BiggestBatch(R.drawable.ic_biggest_batch, R.string.sorting_type_biggest_batch, "fil_sorting_biggest"),
    SmallestBatch(R.drawable.ic_smallest_batch, R.string.sorting_type_smallest_batch, "fil_sorting_smallest"),
    AtoZ(R.drawable.ic_a_to_z, R.string.sorting_type_a_to_z, "fil_sorting_a_z"),
    ZtoA(R.drawable.ic_z_to_a, R.string.sorting_type_z_to_a, "fil_sorting_z_a")
}
