/*
 * Declares one method through which a component injects a DigitizedEditorFragment's members.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen;

public interface DigitizedEditorFragment_GeneratedInjector {
  void injectDigitizedEditorFragment(DigitizedEditorFragment digitizedEditorFragment);
}
