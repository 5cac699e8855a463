/*
 * Holds a scanned document with its digitized pages and keeps the pages' index fields gapless as
 * pages are deleted or swapped. Each mutation changes index fields on the page objects in place
 * and then replaces the pages list. It returns the pages that moved, plus any deleted pages, so
 * the caller can store those changes.
 */
package org.bravevel.scanner.models

import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.database.models.ScannedDocument

data class DocumentWithDigitizedPages(
    val document: ScannedDocument,
    var pages: List<DigitizedDocumentPage>
) {
    fun asDisplayable(): DisplayableDocumentWithDigitizedPages {
        return DisplayableDocumentWithDigitizedPages(document.asDisplayable(), pages)
    }

    fun getPageWithIndex(index: Int): DigitizedDocumentPage? {
        return pages.firstOrNull { it.index == index }
    }

    /**
     * For example, with indices 0,1,2,3, deleting 1 removes that page and renumbers pages 2 and 3
     * to 1 and 2; the result reports those two as updated.
     */
    fun pageDeleted(index: Int): DocumentMutationResult {
        val pagesToDelete = pages.filter { it.index == index }
        val pagesToUpdate = pages.filter { it.index > index }
        // This changes the shared page objects themselves, so anyone holding them sees the new
        // index.
        pagesToUpdate.forEach { it.index-- }
        val mutated = pages.toMutableList()
        pagesToDelete.forEach { mutated.remove(it) }
        pages = mutated
        return DocumentMutationResult(pagesToUpdate, pagesToDelete)
    }

    /**
     * Puts the pages in index order first (the DAO returns them in storage order). Returns both
     * swapped pages with their new indices, or an empty list when either page is missing.
     */
    fun pageSwapped(firstIndex: Int): List<DigitizedDocumentPage> {
        val firstPage = pages.firstOrNull { it.index == firstIndex }
        val secondPage = pages.firstOrNull { it.index == firstIndex + 1 }
        return if (firstPage != null && secondPage != null) {
            // Using page indices as list positions relies on indices running 0..n-1 without gaps.
            // For example, swapping 2 exchanges the pages at 2 and 3 and renumbers them.
            val mutated = pages.sortedBy { it.index }.toMutableList()
            mutated[firstIndex] = secondPage
            mutated[firstIndex].index = firstIndex
            mutated[firstIndex + 1] = firstPage
            mutated[firstIndex + 1].index = firstIndex + 1
            pages = mutated
            listOf(mutated[firstIndex], mutated[firstIndex + 1])
        } else {
            listOf()
        }
    }
}
