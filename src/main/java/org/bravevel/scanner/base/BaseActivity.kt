/*
 * Base activity that adds the shared Loggable tag to FragmentActivity.
 */
package org.bravevel.scanner.base

import androidx.fragment.app.FragmentActivity

abstract class BaseActivity :
	FragmentActivity(),
	Loggable
