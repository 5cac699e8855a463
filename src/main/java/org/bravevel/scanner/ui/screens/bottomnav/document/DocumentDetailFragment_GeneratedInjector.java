/*
 * Declares the hook through which a component injects fields into DocumentDetailFragment.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document;

public interface DocumentDetailFragment_GeneratedInjector {
  void injectDocumentDetailFragment(DocumentDetailFragment documentDetailFragment);
}
