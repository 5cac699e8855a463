/*
 * Builds the navigation actions that leave the scanner destination. The editor action packs a
 * document id and a source code into a Bundle. The tutorial action carries no arguments.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

public class ScannerFragmentDirections private constructor() {
  private data class ActionNavigationScannerToEditorFragment(
    public val documentId: Long,
    public val from: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_scanner_to_editorFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The receiving destination looks these values up by these exact key strings, so changing
        // a key here alone breaks the lookup.
        result.putLong("document_id", this.documentId)
        result.putInt("from", this.from)
        return result
      }
  }

  public companion object {
    public fun actionNavigationScannerToEditorFragment(documentId: Long, from: Int): NavDirections = ActionNavigationScannerToEditorFragment(documentId, from)

    public fun actionNavigationScannerToTutorial(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_scanner_to_tutorial)
  }
}
