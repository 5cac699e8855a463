/*
 * Adds a new CameraScreenFragment to the given container through the supplied transaction, which
 * the caller must still commit.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import androidx.fragment.app.FragmentTransaction

internal object CameraFragmentContainerAdder : Function2<FragmentTransaction, Int, Unit> {
    override fun invoke(
        transaction: FragmentTransaction,
        containerId: Int
    ) {
        transaction.add(containerId, CameraScreenFragment.newInstance())
    }
}
