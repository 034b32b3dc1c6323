// Stand-in for Google Play services tasks (a service of the device): a result that arrives once,
// whose listeners run on the main thread, as the real Task's do.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

class Task<T> {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<(Task<T>) -> Unit>()
    private var complete = false

    var isSuccessful = false
        private set
    var result: T? = null
        private set
    var exception: Exception? = null
        private set

    fun setResult(value: T) = finish { result = value; isSuccessful = true }

    fun setException(error: Exception) = finish { exception = error }

    private fun finish(outcome: () -> Unit) {
        outcome()
        complete = true
        listeners.forEach { listener -> mainHandler.post { listener(this) } }
        listeners.clear()
    }

    fun addOnCompleteListener(listener: (Task<T>) -> Unit): Task<T> {
        if (complete) mainHandler.post { listener(this) } else listeners.add(listener)
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> =
        addOnCompleteListener { if (it.isSuccessful) listener(it.result as T) }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> =
        addOnCompleteListener { task -> task.exception?.let(listener) }
}
