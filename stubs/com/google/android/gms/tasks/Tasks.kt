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
