/* Stand-in for the regulator's form-load failure callback: it fails the waiting frame with the error. */
package com.appodeal.ads.regulator.usecases

import unnamed.SuspendContinuation

class b(private val continuation: SuspendContinuation) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        continuation.resumeWith(Result.failure(error))
    }
}
