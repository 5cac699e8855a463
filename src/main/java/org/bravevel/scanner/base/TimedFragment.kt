/*
 * Reports whole seconds since construction; division truncates, so 1999 ms gives 1.0.
 */
package org.bravevel.scanner.base

import androidx.fragment.app.Fragment

open class TimedFragment : Fragment() {
	private val startTime = System.currentTimeMillis()

	fun timeSpentOnFragment(): Double {
		return ((System.currentTimeMillis() - startTime) / 1000).toDouble()
	}
}
