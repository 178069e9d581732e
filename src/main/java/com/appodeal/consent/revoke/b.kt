/*
 * Revokes consent in a way chosen by the runtime type of the ConsentInformation, and wraps the
 * outcome in a Result, so an exception from either branch becomes a failure instead of
 * propagating.
 */
package com.appodeal.consent.revoke

import android.content.Context
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.c
import com.appodeal.consent.cache.d
import com.appodeal.consent.e
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.wfd

class b {

    suspend fun a(context: Context, cache: d, information: ConsentInformation?): Result<Unit> =
        runCatching {
            when (information) {
                is e -> wfd.l(context).h.zzb_3().e()
                is c -> {
                    withContext(Dispatchers.IO) {
                        BaseConsentRevocationFlow(context, cache).start()
                    }
                }
                // No information means there is nothing to revoke, and the result is still
                // success.
                null -> {}
            }
        }
}
