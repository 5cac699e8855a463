/*
 * Declares one injection method, injectEditTutorial3Fragment, taking the fragment to fill in.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial;

public interface EditTutorial3Fragment_GeneratedInjector {
  void injectEditTutorial3Fragment(EditTutorial3Fragment editTutorial3Fragment);
}
