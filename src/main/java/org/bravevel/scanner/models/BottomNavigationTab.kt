/*
 * Maps navigation destination ids to bottom-navigation tabs, each saying whether the bottom bar
 * shows and giving an optional interaction label; get resolves main or sub ids, defaulting to
 * Unknown.
 */
package org.bravevel.scanner.models

import org.bravevel.scanner.R

enum class BottomNavigationTab(
    val id: Int?,
    val subIdsWithSameBottomNav: List<Int>?,
    val shouldShowBottomNav: Boolean,
    val shouldPostsFirstInteractionWith: String?
) {
    Scanner(
        id = R.id.navigation_scanner,
        subIdsWithSameBottomNav = null,
        shouldShowBottomNav = true,
        shouldPostsFirstInteractionWith = null
    ),
    Files(
        id = R.id.navigation_files,
        subIdsWithSameBottomNav = null,
        shouldShowBottomNav = true,
        shouldPostsFirstInteractionWith = "files"
    ),
    WebShop(
        id = R.id.navigation_webshop,
        subIdsWithSameBottomNav = null,
        shouldShowBottomNav = true,
        shouldPostsFirstInteractionWith = "shop"
    ),
    Profile(
        id = R.id.navigation_profile,
        subIdsWithSameBottomNav = listOf(R.id.navigation_profile_active, R.id.navigation_profile_empty),
        shouldShowBottomNav = true,
        shouldPostsFirstInteractionWith = "profile"
    ),
    Unknown(null, null, false, null);

    companion object {
        fun get(id: Int): BottomNavigationTab {
            // First match in declaration order wins; Unknown has no ids so it is reached only as
            // the fallback, e.g. navigation_profile_empty resolves to Profile.
            return entries.firstOrNull { it.id == id || it.subIdsWithSameBottomNav?.contains(id) == true }
                ?: Unknown
        }
    }
}
