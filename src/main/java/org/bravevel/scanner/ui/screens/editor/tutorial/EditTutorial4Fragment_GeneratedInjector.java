/*
 * Declares one injection method, injectEditTutorial4Fragment, taking the fragment to fill in.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial;

public interface EditTutorial4Fragment_GeneratedInjector {
  void injectEditTutorial4Fragment(EditTutorial4Fragment editTutorial4Fragment);
}
