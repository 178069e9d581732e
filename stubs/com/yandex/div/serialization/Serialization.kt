/*
 * Stand-in for DivKit's serialization entry points (DivKit is not served): serializers and
 * deserializers over a parsing context that holds the named templates, and the built-in
 * component and context.
 */
package com.yandex.div.serialization

import com.yandex.div.data.EntityTemplate
import com.yandex.div.json.ParsingException
import org.json.JSONException
import org.json.JSONObject
import unnamed.DivComponents

interface Serializer {
    fun serialize(context: ParsingContext, value: Any?): Any?
}

interface Deserializer {
    @Throws(JSONException::class)
    fun deserialize(context: ParsingContext, raw: Any?): Any?
}

class TemplateStore(private val templates: Map<String, EntityTemplate<*>>) {
    fun getOrThrow(name: String, json: JSONObject): EntityTemplate<*> =
        templates[name] ?: throw ParsingException("Template '$name' is missing for $json")
}

class ParsingContext(val templates: TemplateStore)

@JvmField
val builtInParserComponent = DivComponents()

@JvmField
val builtInParsingContext = ParsingContext(TemplateStore(emptyMap()))
