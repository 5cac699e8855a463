/*
 * Saves a document after a page swap, then reloads it by id so the editor shows the stored state.
 */
package org.bravevel.scanner.ui.screens.editor

import org.bravevel.scanner.database.models.ScannedDocument

suspend fun EditorViewModelImpl.updateSwappedDocument(
  document: ScannedDocument,
  digitized: EditorViewModel.DocumentState.Digitized?,
  affectingIndex: Int
) {
  // When the document is not digitized, no page rows change; otherwise only pages returned by
  // pageSwapped are rewritten.
  if (digitized != null) for (page in digitized.data.pageSwapped(affectingIndex)) scannedDocumentDao.updateDigitizePage(page)

  scannedDocumentDao.updateDocument(document)
  loadRequestedDocument(document.id)
}
