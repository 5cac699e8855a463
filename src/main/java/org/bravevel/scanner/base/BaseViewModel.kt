/*
 * Base view model that is itself a coroutine scope on Dispatchers.Default, cancelled when the
 * model is cleared, plus a separate persistentScope with its own job.
 */
package org.bravevel.scanner.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseViewModel : ViewModel(), CoroutineScope, Loggable {

	private val parentJob = Job()
	private val isLoading = MutableLiveData<Boolean>()

	override val coroutineContext: CoroutineContext = Dispatchers.Default + parentJob

	private val persistentJob = Job()
	val persistentScope: CoroutineScope = CoroutineScope(persistentJob)

	fun isLoading() = isLoading

	override fun onCleared() {
		// Only parentJob is cancelled here, so coroutines in persistentScope are not stopped.
		parentJob.cancel()
		super.onCleared()
	}
}
