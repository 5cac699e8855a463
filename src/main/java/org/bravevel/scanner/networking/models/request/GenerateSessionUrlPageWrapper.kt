/*
 * Pairs a page choice with an optional path, null unless given.
 */
package org.bravevel.scanner.networking.models.request

data class GenerateSessionUrlPageWrapper(
    val type: GenerateSessionUrlPage,
    val customPath: String? = null,
)
