/*
 * Declares one method through which a component injects a NonDigitizedEditorFragment's members.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor;

public interface NonDigitizedEditorFragment_GeneratedInjector {
  void injectNonDigitizedEditorFragment(NonDigitizedEditorFragment nonDigitizedEditorFragment);
}
