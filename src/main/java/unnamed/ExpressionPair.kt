/*
 * Holds two DivKit expressions, caches their combined hash, and serializes itself through the
 * built-in parser component's serializer.
 */
package unnamed

import com.yandex.div.data.Hashable
import com.yandex.div.json.JSONSerializable
import com.yandex.div.json.expressions.Expression
import com.yandex.div.serialization.ParsingContext
import com.yandex.div.serialization.builtInParserComponent
import com.yandex.div.serialization.builtInParsingContext
import org.json.JSONObject

class ExpressionPair(
    val firstExpr: Expression<*>,
    val secondExpr: Expression<*>,
) : JSONSerializable, Hashable {

    var cachedHash: Int? = null

    override fun hash(): Int {
        cachedHash?.let { return it }
        // The hash is the class hash plus both expression hashes. It is computed on the first call
        // and cached afterwards.
        var result = ExpressionPair::class.hashCode()
        result += firstExpr.hashCode()
        result += secondExpr.hashCode()
        cachedHash = result
        return result
    }

    override fun writeToJSON(): JSONObject {
        val serializer = builtInParserComponent.D0.value as ExpressionPairSerializer
        val context: ParsingContext = builtInParsingContext
        return serializer.serialize(context, this)
    }

    companion object {
        private val alwaysTrue = Expression.constant(true)
    }
}
