/*
 * Turns each state of a digitizing request into editor state. Loading sets isDigitizing and shows
 * the Digitizing state. Error logs a failed analytics event and shows an Error state. Success
 * logs, uses up a free scan, stores the returned pages and reloads the document. Every branch
 * writes through the shared EditorViewModelImpl, so isDigitizing, documentState and
 * cachedDocumentWithPages are changed in place, and any other RequestState variant is ignored.
 */
package org.bravevel.scanner.ui.screens.editor

import kotlinx.coroutines.flow.FlowCollector

import org.bravevel.scanner.database.models.DigitizedDocumentPage
import org.bravevel.scanner.models.DocumentWithDigitizedPages
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.response.DigitizedDocumentPageDTO
import org.bravevel.scanner.repositories.PreferencesKeys

/**
 * start is a System.currentTimeMillis() timestamp, and docWithDigitizedPages has its pages
 * replaced when the request succeeds.
 */
class DigitizeDocumentsCollector(
    private val start: Long,
    private val impl: EditorViewModelImpl,
    private val docWithDigitizedPages: DocumentWithDigitizedPages,
) : FlowCollector<RequestState<List<DigitizedDocumentPageDTO>>> {
    override suspend fun emit(value: RequestState<List<DigitizedDocumentPageDTO>>) {
        // Whole seconds since the digitizing request started
        val duration = ((System.currentTimeMillis() - start) / 1000).toDouble()
        when (value) {
            is RequestState.Error -> {
                this.impl.analyticsManager.log(
                    "edi_digitize_finished",
                    mapOf("duration" to duration, "status" to "failed", "code" to value.code.toString())
                )
                // The Error state carries an empty message, and only the failure code goes to
                // analytics.
                this.impl.isDigitizing = false
                this.impl.documentState.emit(
                    EditorViewModel.DocumentState.Error(
                        document = docWithDigitizedPages.document,
                        displayedData = docWithDigitizedPages.document.asDisplayable(),
                        message = ""
                    )
                )
            }

            is RequestState.Loading -> {
                this.impl.isDigitizing = true
                this.impl.documentState.emit(
                    EditorViewModel.DocumentState.Digitizing(
                        data = docWithDigitizedPages.document,
                        displayedData = docWithDigitizedPages.document.asDisplayable()
                    )
                )
            }

            is RequestState.Success -> {
                this.impl.analyticsManager.log(
                    "edi_digitize_finished",
                    mapOf("duration" to duration, "status" to "success")
                )
                // When no free-scan count is stored, it starts from 20, so the first success
                // writes 19.
                this.impl.isDigitizing = false
                // A successful digitization uses up one free scan
                this.impl.preferencesRepository.setBackupInt(
                    key = PreferencesKeys.FREE_SCANS_LEFT,
                    value = this.impl.preferencesRepository.getBackupInt(
                        key = PreferencesKeys.FREE_SCANS_LEFT,
                        defaultValue = 20
                    ) - 1
                )

                // Pages whose getDigitizedText() returns null are dropped, so three returned pages
                // with one null text give two stored pages, each keeping its own index from the
                // response rather than its list position.
                docWithDigitizedPages.pages = value.data.mapNotNull { page ->
                    page.getDigitizedText()?.let {
                        DigitizedDocumentPage(
                            documentID = docWithDigitizedPages.document.id,
                            index = page.index,
                            content = it
                        )
                    }
                }.toMutableList()

                // Cached before the insert and the emission, so later editor actions see these
                // pages.
                this.impl.cachedDocumentWithPages = docWithDigitizedPages
                // These are the pages just built above.
                this.impl.scannedDocumentDao.insertDigitizedPages(docWithDigitizedPages.pages)
                // Digitized is emitted with the in-memory pages, and the database reload comes
                // after it.
                this.impl.documentState.emit(
                    EditorViewModel.DocumentState.Digitized(
                        data = docWithDigitizedPages,
                        displayedData = docWithDigitizedPages.asDisplayable()
                    )
                )
                // The stored pages got their ids on insert, so the document is reloaded from the
                // database, as the editor did for each digitize result.
                this.impl.loadRequestedDocument(docWithDigitizedPages.document.id)
            }

            else -> {}
        }
    }
}
