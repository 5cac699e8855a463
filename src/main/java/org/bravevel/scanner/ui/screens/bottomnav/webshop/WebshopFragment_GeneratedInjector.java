/*
 * Hilt's component supplies this method to fill WebshopFragment's injected members.
 */
package org.bravevel.scanner.ui.screens.bottomnav.webshop;

public interface WebshopFragment_GeneratedInjector {
  void injectWebshopFragment(WebshopFragment webshopFragment);
}
