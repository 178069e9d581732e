/*
 * Stand-in for DivKit's property and expression readers (DivKit is not served): a value is read
 * from a JSON object, converted, and checked against its type helper.
 */
package com.yandex.div.internal.parser

import com.yandex.div.json.expressions.Expression
import com.yandex.div.json.invalidValue
import com.yandex.div.json.missingValue
import com.yandex.div.serialization.ParsingContext
import org.json.JSONObject

fun interface TypeHelper<T> {
    fun isTypeValid(value: Any): Boolean
}

object JsonPropertyParser {
    @JvmStatic
    fun readString(context: ParsingContext, data: JSONObject, key: String): String =
        data.opt(key) as? String ?: throw missingValue(data, key)
}

object JsonExpressionParser {
    @JvmStatic
    fun <T> readExpression(context: ParsingContext, data: JSONObject, key: String, helper: TypeHelper<T>): Expression<T> =
        readExpression(context, data, key, helper) { it }

    @JvmStatic
    fun <T> readExpression(
        context: ParsingContext, data: JSONObject, key: String, helper: TypeHelper<T>, converter: (Any) -> Any?,
    ): Expression<T> {
        val raw = data.opt(key) ?: throw missingValue(data, key)
        val value = try { converter(raw) } catch (e: RuntimeException) { null }
        if (value == null || !helper.isTypeValid(value)) throw invalidValue(data, key, raw)
        @Suppress("UNCHECKED_CAST")
        return Expression(raw, value as T)
    }
}
