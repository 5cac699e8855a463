/*
 * Gives every implementer the same fixed log tag unless overridden.
 */
package org.bravevel.scanner.base

interface Loggable {

	val logTag: String
		get() = "Bravevel"
}
