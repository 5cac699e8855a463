/*
 * Declares one injection method, injectEditTutorial2Fragment, taking the fragment to fill in.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial;

public interface EditTutorial2Fragment_GeneratedInjector {
  void injectEditTutorial2Fragment(EditTutorial2Fragment editTutorial2Fragment);
}
