/*
 * Declares the hook through which a component injects fields into FilesFragment.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files;

public interface FilesFragment_GeneratedInjector {
  void injectFilesFragment(FilesFragment filesFragment);
}
