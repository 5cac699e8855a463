package org.bravevel.scanner.ui.base

import androidx.fragment.app.Fragment

/**
 * A screen that sets the window's soft input mode it needs while it is shown.
 */
abstract class BaseFragment : Fragment() {

    /**
     * One of WindowManager.LayoutParams' SOFT_INPUT_ values.
     */
    abstract fun requiredInputMode(): Int

    override fun onResume() {
        super.onResume()
        activity?.window?.setSoftInputMode(requiredInputMode())
    }
}
