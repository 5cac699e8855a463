/*
 * Declares one injection method, injectEditTutorial5Fragment, taking the fragment to fill in.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial;

public interface EditTutorial5Fragment_GeneratedInjector {
  void injectEditTutorial5Fragment(EditTutorial5Fragment editTutorial5Fragment);
}
