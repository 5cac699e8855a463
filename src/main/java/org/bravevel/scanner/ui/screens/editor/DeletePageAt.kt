/*
 * Persists a page removal: deletes and updates the mutation's digitized pages through the DAO,
 * then saves and reloads a non-empty document, or deletes an empty one and calls onDocumentEmpty.
 */
package org.bravevel.scanner.ui.screens.editor

import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.DocumentMutationResult

suspend fun DeletePageAt(
    digitizedPagesMutationResult: DocumentMutationResult?,
    document: ScannedDocument,
    impl: EditorViewModelImpl,
    onDocumentEmpty: () -> Unit,
) {
    // A null mutation result skips both page loops, but the document step still runs.
    digitizedPagesMutationResult?.deletedPages?.forEach {
        impl.scannedDocumentDao.deleteDigitizedPage(it)
    }
    digitizedPagesMutationResult?.updatedPages?.forEach {
        impl.scannedDocumentDao.updateDigitizePage(it)
    }
    if (!document.isEmpty()) {
        impl.scannedDocumentDao.updateDocument(document)
        impl.loadLastDocument()
    } else {
        impl.scannedDocumentDao.deleteDocument(document)
        onDocumentEmpty()
    }
}
