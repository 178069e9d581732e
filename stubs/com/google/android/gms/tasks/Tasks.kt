/*
 * Stand-in for Play services' tasks (the AAR is not served): a task that is already complete
 * with its result.
 */
package com.google.android.gms.tasks

class Task<T>(private val result: T) {
    fun getResult(): T = result
}

object Tasks {
    @JvmStatic
    fun <T> forResult(result: T) = Task(result)
}

/** Work that runs after a task, on its result. */
interface Continuation<T, R> {
    fun then(task: Task<T>): R
}

/** Completes a task once; later results are refused. */
class TaskCompletionSource<T> {
    @Volatile
    var result: T? = null
        private set

    @Volatile
    var complete = false
        private set

    fun setResult(value: T?) {
        check(trySetResult(value)) { "The task is already complete" }
    }

    @Synchronized
    fun trySetResult(value: T?): Boolean {
        if (complete) return false
        result = value
        complete = true
        return true
    }
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}
