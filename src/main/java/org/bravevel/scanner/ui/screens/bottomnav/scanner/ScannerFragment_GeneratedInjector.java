/*
 * Hilt's component supplies this method to fill ScannerFragment's injected members.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner;

public interface ScannerFragment_GeneratedInjector {
  void injectScannerFragment(ScannerFragment scannerFragment);
}
