/* Stand-in for Play services' remote call: it runs against the client and completes its task. */
package com.google.android.gms.common.api.internal

fun interface RemoteCall<A, R> {
    fun accept(client: A, completion: R)
}
