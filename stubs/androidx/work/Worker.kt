/*
 * Stand-in for WorkManager's worker API (androidx.work is not served as a JAR): a worker reads
 * its input data and attempt count and answers success, retry or failure. unnamed.WorkScheduler
 * runs it.
 */
package androidx.work

import android.content.Context

open class Data(@JvmField val values: Map<String, Any?>) {
    fun getString(key: String): String? = values[key] as? String
}

class WorkerParameters(@JvmField val inputData: Data, @JvmField val runAttemptCount: Int)

abstract class Worker(context: Context, private val params: WorkerParameters) {
    val applicationContext: Context = context.applicationContext
    val inputData: Data get() = params.inputData
    val runAttemptCount: Int get() = params.runAttemptCount

    abstract fun doWork(): Result

    enum class Result {
        SUCCESS, RETRY, FAILURE;

        companion object {
            @JvmStatic fun success() = SUCCESS
            @JvmStatic fun retry() = RETRY
            @JvmStatic fun failure() = FAILURE
        }
    }
}
