/*
 * Converts typed values to and from JSON objects for eight value kinds: string, integer, number,
 * color, boolean, url, dict and array. Serializing checks the runtime subclass and hands the
 * wrapped value to the matching converter's static serialize. Deserializing reads the "type"
 * field, reads "value" as an expression using the type helper and converter for that kind, and
 * wraps the expression in the matching entity and value class. A type name outside the eight is
 * looked up among the context's templates. It is accepted only when that template is a
 * ValueTemplate, which the shared template resolver then turns into a value.
 */
package unnamed;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.internal.parser.JsonExpressionParser;
import com.yandex.div.internal.parser.JsonPropertyParser;
import com.yandex.div.internal.parser.ParsingConvertersKt;
import com.yandex.div.internal.parser.TypeHelpersKt;
import com.yandex.div.json.ParsingExceptionKt;
import com.yandex.div.json.expressions.Expression;
import com.yandex.div.serialization.Deserializer;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.Serializer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValueJsonSerializer implements Serializer, Deserializer {
   public final DivComponents components;

   public ValueJsonSerializer(DivComponents components) {
      this.components = components;
   }

   /**
    * The subclasses are tested in a fixed order, and each branch returns the converter's JSON for
    * the wrapped field. A value that is none of the eight kinds goes to UnreachableCode.fail, and
    * the null after it is returned only if that call returns.
    */
   public final JSONObject serializeValue(ParsingContext context, DivValue value) {
      if (value instanceof StringValue) {
         ((StringValueJsonConverter)this.components.stringValueJsonConverter.getValue()).getClass();
         return StringValueJsonConverter.serialize(context, ((StringValue)value).value);
      } else if (value instanceof IntegerValue) {
         ((IntegerJsonConverter)this.components.integerJsonConverter.getValue()).getClass();
         return IntegerJsonConverter.serialize(context, ((IntegerValue)value).value);
      } else if (value instanceof NumberValue) {
         ((NumberJsonConverter)this.components.numberJsonConverter.getValue()).getClass();
         return NumberJsonConverter.serialize(context, ((NumberValue)value).value);
      } else if (value instanceof ColorValue) {
         ((ColorJsonConverter)this.components.colorJsonConverter.getValue()).getClass();
         return ColorJsonConverter.serialize(context, ((ColorValue)value).value);
      } else if (value instanceof BooleanValue) {
         ((BooleanJsonConverter)this.components.booleanJsonConverter.getValue()).getClass();
         return BooleanJsonConverter.serialize(context, ((BooleanValue)value).value);
      } else if (value instanceof UrlValue) {
         ((UrlJsonConverter)this.components.urlJsonConverter.getValue()).getClass();
         return UrlJsonConverter.serialize(context, ((UrlValue)value).value);
      } else if (value instanceof DictValue) {
         ((DictJsonConverter)this.components.dictJsonConverter.getValue()).getClass();
         return DictJsonConverter.serialize(context, ((DictValue)value).value);
      } else if (value instanceof ArrayValue) {
         ((ArrayJsonConverter)this.components.arrayJsonConverter.getValue()).getClass();
         return ArrayJsonConverter.serialize(context, ((ArrayValue)value).value);
      } else {
         UnreachableCode.fail();
         return null;
      }
   }

   @Override
   public final Object serialize(ParsingContext context, Object value) {
      // The cast throws ClassCastException when the caller passes anything other than a DivValue.
      return this.serializeValue(context, (DivValue)value);
   }

   @Override
   public final Object deserialize(ParsingContext context, Object raw) throws JSONException {
      // The raw input must be a JSONObject, or the cast throws ClassCastException before any field
      // is read.
      JSONObject data = (JSONObject)raw;
      String type = JsonPropertyParser.readString(context, data, "type");

      Expression expression;
      // The switch picks a case by String.hashCode, and each case still checks equals. A different
      // string that shares a case's hash fails that check, breaks out, and goes to the template
      // lookup like any unknown type.
      switch (type.hashCode()) {
         case -1034364087:
            if (type.equals("number")) {
               ((NumberJsonConverter)this.components.numberJsonConverter.getValue()).getClass();
               // Number values are read with the double type helper, and NUMBER_TO_DOUBLE converts
               // the parsed JSON number.
               expression = JsonExpressionParser.readExpression(context, data, "value", TypeHelpersKt.TYPE_HELPER_DOUBLE, ParsingConvertersKt.NUMBER_TO_DOUBLE);
               return new NumberValue(new NumberValueEntity(expression));
            }
            break;
         case -891985903:
            if (type.equals("string")) {
               ((StringValueJsonConverter)this.components.stringValueJsonConverter.getValue()).getClass();
               expression = JsonExpressionParser.readExpression(context, data, "value", TypeHelpersKt.TYPE_HELPER_STRING);
               return new StringValue(new StringValueEntity(expression));
            }
            break;
         case 116079:
            if (type.equals("url")) {
               ((UrlJsonConverter)this.components.urlJsonConverter.getValue()).getClass();
               // Url values go through ANY_TO_URI, so the "value" field is turned into a URI
               // rather than kept as plain text.
               expression = JsonExpressionParser.readExpression(context, data, "value", TypeHelpersKt.TYPE_HELPER_URI, ParsingConvertersKt.ANY_TO_URI);
               return new UrlValue(new UrlValueEntity(expression));
            }
            break;
         case 3083190:
            if (type.equals("dict")) {
               ((DictJsonConverter)this.components.dictJsonConverter.getValue()).getClass();
               expression = JsonExpressionParser.readExpression(context, data, "value", TypeHelpersKt.TYPE_HELPER_DICT);
               return new DictValue(new DictValueEntity(expression));
            }
            break;
         case 64711720:
            if (type.equals("boolean")) {
               ((BooleanJsonConverter)this.components.booleanJsonConverter.getValue()).getClass();
               // Booleans are read with ANY_TO_BOOLEAN, which converts the raw JSON value before
               // the boolean type helper checks it.
               expression = JsonExpressionParser.readExpression(context, data, "value", TypeHelpersKt.TYPE_HELPER_BOOLEAN, ParsingConvertersKt.ANY_TO_BOOLEAN);
               return new BooleanValue(new BooleanValueEntity(expression));
            }
            break;
         case 93090393:
            if (type.equals("array")) {
               ((ArrayJsonConverter)this.components.arrayJsonConverter.getValue()).getClass();
               expression = JsonExpressionParser.readExpression(context, data, "value", TypeHelpersKt.TYPE_HELPER_JSON_ARRAY);
               return new ArrayValue(new ArrayValueEntity(expression));
            }
            break;
         case 94842723:
            if (type.equals("color")) {
               ((ColorJsonConverter)this.components.colorJsonConverter.getValue()).getClass();
               // Colors come from a string that STRING_TO_COLOR_INT converts to an int color.
               expression = JsonExpressionParser.readExpression(context, data, "value", TypeHelpersKt.TYPE_HELPER_COLOR, ParsingConvertersKt.STRING_TO_COLOR_INT);
               return new ColorValue(new ColorValueEntity(expression));
            }
            break;
         case 1958052158:
            if (type.equals("integer")) {
               ((IntegerJsonConverter)this.components.integerJsonConverter.getValue()).getClass();
               // Integers use NUMBER_TO_INT, so the JSON number is narrowed to int.
               expression = JsonExpressionParser.readExpression(context, data, "value", TypeHelpersKt.TYPE_HELPER_INT, ParsingConvertersKt.NUMBER_TO_INT);
               return new IntegerValue(new IntegerValueEntity(expression));
            }
      }

      // Unknown types are resolved through a registered template
      EntityTemplate template = (EntityTemplate)context.getTemplates().getOrThrow(type, data);
      // getOrThrow is given the data object as well as the type name. Any template that is not a
      // ValueTemplate leaves this null, which leads to a type mismatch on "type". For example,
      // "my_value" registered as a ValueTemplate is resolved with the same raw data.
      ValueTemplate valueTemplate = null;
      if (template instanceof ValueTemplate) {
         valueTemplate = (ValueTemplate)template;
      }

      if (valueTemplate != null) {
         // The resolver receives the whole data object, so the template's own fields can be filled
         // from it.
         return ((TemplateValueResolver)this.components.templateValueResolver.getValue()).resolve(context, valueTemplate, data);
      } else {
         // Reports the bad "type" value together with the data object, so the error names the
         // field that failed.
         throw ParsingExceptionKt.typeMismatch(data, "type", type);
      }
   }
}
