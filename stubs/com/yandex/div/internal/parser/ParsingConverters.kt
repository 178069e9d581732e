/*
 * Stand-in for DivKit's value converters (DivKit is not served): each turns a raw JSON value
 * into the value kind's type, or fails.
 */
package com.yandex.div.internal.parser

import android.net.Uri

@JvmField val NUMBER_TO_DOUBLE: (Any) -> Any? = { (it as Number).toDouble() }
@JvmField val NUMBER_TO_INT: (Any) -> Any? = { (it as Number).toInt() }
@JvmField val ANY_TO_URI: (Any) -> Any? = { Uri.parse(it as String) }
@JvmField val ANY_TO_BOOLEAN: (Any) -> Any? = {
    when (it) {
        is Boolean -> it
        is Number -> when (it.toInt()) { 0 -> false; 1 -> true; else -> null }
        else -> null
    }
}

/** "#RRGGBB" or "#AARRGGBB"; six digits are opaque. */
@JvmField val STRING_TO_COLOR_INT: (Any) -> Any? = {
    val digits = (it as String).removePrefix("#")
    val color = java.lang.Long.parseLong(digits, 16).toInt()
    when (digits.length) {
        6 -> color or (0xFF shl 24)
        8 -> color
        else -> null
    }
}
