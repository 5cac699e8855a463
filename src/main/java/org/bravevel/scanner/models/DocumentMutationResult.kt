/*
 * Holds the digitized pages updated and deleted by one document change.
 */
package org.bravevel.scanner.models

import org.bravevel.scanner.database.models.DigitizedDocumentPage

data class DocumentMutationResult(
    val updatedPages: List<DigitizedDocumentPage>,
    val deletedPages: List<DigitizedDocumentPage>
)
