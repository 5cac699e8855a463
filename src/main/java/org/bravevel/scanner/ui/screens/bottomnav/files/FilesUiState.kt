/*
 * Search mode flag with an optional current term, defaulting to null.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

data class FilesUiState(
    val isSearching: Boolean,
    val currentSearchTerm: String? = null,
)
