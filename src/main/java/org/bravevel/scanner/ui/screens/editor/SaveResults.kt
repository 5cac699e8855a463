/*
 * Finalizes a document. It gives the document a date-based name when it is unnamed or named
 * "default". If no other document has that title, it writes the PDF when needed, clears isTemp,
 * persists the document and reports success. Otherwise it publishes a unique suggested title and
 * reports failure.
 */
package org.bravevel.scanner.ui.screens.editor

import org.bravevel.scanner.database.models.ScannedDocument
import org.bravevel.scanner.models.DocumentFileType
import org.bravevel.scanner.models.DocumentWithDigitizedPages
import org.bravevel.scanner.utils.DateUtil

suspend fun SaveResults(
    document: ScannedDocument,
    impl: EditorViewModelImpl,
    onFinished: (completed: Boolean) -> Unit,
    digitized: DocumentWithDigitizedPages?,
    clearScanner: Boolean,
) {
    if (document.documentName.isEmpty() || document.documentName == "default") {
        document.documentName = DateUtil.documentDateName
    }
    if (!impl.titleExists(document.documentName, document.id)) {
        // pdfPath is set from the new file before generation, so the stored document points at the
        // file that generatePDF writes.
        if (document.fileType == DocumentFileType.PDF) {
            val pdfFile = impl.fileService.getPDFFile()
            document.pdfPath = impl.fileService.getPDFUri(pdfFile)
            document.generatePDF(impl.fileService, digitized, pdfFile)
        }
        // The document counts as saved only after isTemp is cleared and persisted. onFinished(true)
        // follows that write.
        document.isTemp = false
        impl.scannedDocumentDao.updateDocument(document)
        onFinished(true)
        // NotSet resets the editor only after onFinished has run.
        if (clearScanner) {
            impl.documentState.emit(EditorViewModel.DocumentState.NotSet)
        }
    } else {
        // Title already taken: offer a unique alternative instead of saving
        impl.suggestedName.emit(impl.uniqueTitle(document.documentName, document.id))
        onFinished(false)
    }
}
