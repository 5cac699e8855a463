/*
 * Hosts the Compose PaymentScreen inside a Fragment by returning a ComposeView as the fragment's
 * view.
 */
package org.bravevel.scanner.ui.screens.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class PaymentFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext() throws if the fragment is not attached. It is attached by the time
        // onCreateView runs.
        return ComposeView(requireContext()).apply {
            setContent {
                PaymentScreen()
            }
        }
    }
}
