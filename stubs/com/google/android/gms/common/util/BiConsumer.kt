/* Stand-in for Play services' two-argument consumer. */
package com.google.android.gms.common.util

fun interface BiConsumer<T, U> {
    fun accept(first: T, second: U)
}
