/*
 * Stand-in for DivKit's expressions (DivKit is not served): only constant expressions, each
 * holding the raw JSON value it was read from and the value converted from it.
 */
package com.yandex.div.json.expressions

class Expression<T>(@JvmField val rawValue: Any?, @JvmField val value: T) {
    override fun equals(other: Any?) = other is Expression<*> && value == other.value

    override fun hashCode() = value.hashCode()

    companion object {
        @JvmStatic
        fun <T> constant(value: T) = Expression(value, value)
    }
}
