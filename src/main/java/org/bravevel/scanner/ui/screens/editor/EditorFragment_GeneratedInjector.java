/*
 * Declares one method through which a component injects an EditorFragment's members.
 */
package org.bravevel.scanner.ui.screens.editor;

public interface EditorFragment_GeneratedInjector {
  void injectEditorFragment(EditorFragment editorFragment);
}
