/*
 * Stand-in for DivKit's JSON contracts and parsing errors (DivKit is not served).
 */
package com.yandex.div.json

import org.json.JSONObject

class ParsingException(message: String) : RuntimeException(message)

interface JSONSerializable {
    fun writeToJSON(): JSONObject
}

fun typeMismatch(json: JSONObject, key: String, value: Any?) =
    ParsingException("Value '$value' for key '$key' has wrong type in $json")

fun invalidValue(json: JSONObject, key: String, value: Any?) =
    ParsingException("Value '$value' for key '$key' is not valid in $json")

fun missingValue(json: JSONObject, key: String) = ParsingException("Value for key '$key' is missing in $json")
