/*
 * Gives fragments a view binding that lives only as long as their view: onCreateView stores what
 * subclasses return from setBinding and shows its root.
 */
package org.bravevel.scanner.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding> :
	Fragment(),
	Loggable {

	var binding: VB? = null

	abstract fun setBinding(
		layoutInflater: LayoutInflater,
		container: ViewGroup?
	): VB?

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = setBinding(inflater, container)
		return binding?.root
	}

	override fun onDestroyView() {
		// Cleared so the destroyed view is not retained.
		binding = null
		super.onDestroyView()
	}
}
