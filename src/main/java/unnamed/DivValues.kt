/*
 * The typed values that ValueJsonSerializer reads and writes: eight value kinds, each wrapping an
 * entity that holds its expression, the per-kind JSON converters, the templates that name a
 * value of a base kind with default fields, and the components that hand them out lazily.
 */
package unnamed

import com.yandex.div.data.EntityTemplate
import com.yandex.div.json.expressions.Expression
import com.yandex.div.serialization.ParsingContext
import org.json.JSONObject

open class ValueEntity(@JvmField val type: String, @JvmField val expression: Expression<*>)

class StringValueEntity(expression: Expression<*>) : ValueEntity("string", expression)
class IntegerValueEntity(expression: Expression<*>) : ValueEntity("integer", expression)
class NumberValueEntity(expression: Expression<*>) : ValueEntity("number", expression)
class ColorValueEntity(expression: Expression<*>) : ValueEntity("color", expression)
class BooleanValueEntity(expression: Expression<*>) : ValueEntity("boolean", expression)
class UrlValueEntity(expression: Expression<*>) : ValueEntity("url", expression)
class DictValueEntity(expression: Expression<*>) : ValueEntity("dict", expression)
class ArrayValueEntity(expression: Expression<*>) : ValueEntity("array", expression)

sealed class DivValue

class StringValue(@JvmField val value: StringValueEntity) : DivValue()
class IntegerValue(@JvmField val value: IntegerValueEntity) : DivValue()
class NumberValue(@JvmField val value: NumberValueEntity) : DivValue()
class ColorValue(@JvmField val value: ColorValueEntity) : DivValue()
class BooleanValue(@JvmField val value: BooleanValueEntity) : DivValue()
class UrlValue(@JvmField val value: UrlValueEntity) : DivValue()
class DictValue(@JvmField val value: DictValueEntity) : DivValue()
class ArrayValue(@JvmField val value: ArrayValueEntity) : DivValue()

/** Writes an entity as {"type": kind, "value": value}; a color as #AARRGGBB, a url as text. */
open class ValueJsonConverter {
    companion object {
        @JvmStatic
        fun serialize(context: ParsingContext, entity: ValueEntity): JSONObject {
            val value = entity.expression.value
            return JSONObject().put("type", entity.type).put("value", when (entity.type) {
                "color" -> String.format("#%08X", value as Int)
                "url" -> value.toString()
                else -> value
            })
        }
    }
}

class StringValueJsonConverter : ValueJsonConverter()
class IntegerJsonConverter : ValueJsonConverter()
class NumberJsonConverter : ValueJsonConverter()
class ColorJsonConverter : ValueJsonConverter()
class BooleanJsonConverter : ValueJsonConverter()
class UrlJsonConverter : ValueJsonConverter()
class DictJsonConverter : ValueJsonConverter()
class ArrayJsonConverter : ValueJsonConverter()

/** A named value: its base "type" and default fields, which the data being read overrides. */
class ValueTemplate(@JvmField val json: JSONObject) : EntityTemplate<DivValue>

class TemplateValueResolver(private val components: DivComponents) {
    fun resolve(context: ParsingContext, template: ValueTemplate, data: JSONObject): DivValue {
        val merged = JSONObject(template.json.toString())
        data.keys().forEach { if (it != "type") merged.put(it, data.get(it)) }
        return ValueJsonSerializer(components).deserialize(context, merged) as DivValue
    }
}

/** Writes an ExpressionPair's two raw values. */
class ExpressionPairSerializer {
    fun serialize(context: ParsingContext, pair: ExpressionPair): JSONObject =
        JSONObject().put("first", pair.firstExpr.rawValue).put("second", pair.secondExpr.rawValue)
}

class DivComponents {
    @JvmField val stringValueJsonConverter = lazy { StringValueJsonConverter() }
    @JvmField val integerJsonConverter = lazy { IntegerJsonConverter() }
    @JvmField val numberJsonConverter = lazy { NumberJsonConverter() }
    @JvmField val colorJsonConverter = lazy { ColorJsonConverter() }
    @JvmField val booleanJsonConverter = lazy { BooleanJsonConverter() }
    @JvmField val urlJsonConverter = lazy { UrlJsonConverter() }
    @JvmField val dictJsonConverter = lazy { DictJsonConverter() }
    @JvmField val arrayJsonConverter = lazy { ArrayJsonConverter() }
    @JvmField val templateValueResolver = lazy { TemplateValueResolver(this) }
    @JvmField val D0 = lazy { ExpressionPairSerializer() }
}

object UnreachableCode {
    @JvmStatic
    fun fail(): Nothing = throw IllegalStateException("Unreachable code")

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

/** The parsers and resolvers of array and boolean values, variables and templates. */
class ArrayTemplateParser
class ArrayTemplateResolver
class ArrayVariableParser
class ArrayVariableTemplateParser
class ArrayVariableTemplateResolver
class BooleanTemplateParser
class BooleanTemplateResolver
class BooleanVariableParser
class BooleanVariableTemplateParser
