package org.bravevel.scanner.ui.screens.editor

import android.content.Intent

import org.bravevel.scanner.database.models.ScannedDocument

/**
 * Returns a callback that builds the document's share intent when invoked and hands it to
 * completion.
 */
fun ShareIntentAction(
    completion: (intent: Intent) -> Unit,
    document: ScannedDocument,
    impl: EditorViewModelImpl,
): () -> Unit = {
    completion(document.getShareIntent(impl.fileService))
}
