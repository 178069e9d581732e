/*
 * Stand-in for the DivKit data contracts (DivKit is not served): a template an entity can be
 * built from, and an object with a content hash.
 */
package com.yandex.div.data

interface EntityTemplate<T>

interface Hashable {
    fun hash(): Int
}
