/*
 * Declares one injection method, injectEditTutorial1Fragment, taking the fragment to fill in.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial;

public interface EditTutorial1Fragment_GeneratedInjector {
  void injectEditTutorial1Fragment(EditTutorial1Fragment editTutorial1Fragment);
}
