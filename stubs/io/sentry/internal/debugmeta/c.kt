/*
 * Stand-in for a crash reporter's internal holder, as the ad SDK uses it: d holds the crash
 * reporting services once started; in its callback form (kind 16) it resumes a waiting frame
 * with the consent form it is handed.
 */
package io.sentry.internal.debugmeta

import unnamed.SuspendContinuation
import unnamed.ValueFlow

class c(@JvmField val form: Any?, private val continuation: SuspendContinuation?, private val kind: Byte) : (Any?) -> Unit {
    @JvmField
    val d = ValueFlow()

    override fun invoke(loaded: Any?) {
        continuation?.resumeWith(Result.success(loaded ?: form))
    }
}
