/*
 * Round-trips typed value JSON through ValueJsonSerializer's deserialize and serialize. Each
 * built-in type comes back unchanged, and a type naming a value template in the context's store
 * takes that template's type. An entity template that is not a value, an unknown type and a
 * malformed color all raise ParsingException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.yandex.div.data.EntityTemplate;
import com.yandex.div.json.ParsingException;
import com.yandex.div.serialization.ParsingContext;
import com.yandex.div.serialization.TemplateStore;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueJsonSerializerTest {
    private final ValueJsonSerializer serializer = new ValueJsonSerializer(new DivComponents());
    /**
     * The store holds one value template, my_value of type integer, and one entity template of
     * another kind. This shows that only value templates resolve.
     */
    private final ParsingContext context = new ParsingContext(new TemplateStore(Map.of(
            "my_value", new ValueTemplate(new JSONObject(Map.of("type", "integer", "value", 1))),
            "other", new EntityTemplate<Object>() { })));

    private String roundTrip(String json) throws Exception {
        return serializer.serialize(context, serializer.deserialize(context, new JSONObject(json))).toString();
    }

    @Test
    public void eachKindGoesOutAndBack() throws Exception {
        // The expected url text keeps "/" escaped as "\/", since JSONObject.toString writes it
        // that way, so input and output match character for character.
        for (String json : new String[] {"{\"type\":\"string\",\"value\":\"a\"}", "{\"type\":\"integer\",\"value\":5}",
                "{\"type\":\"number\",\"value\":1.5}", "{\"type\":\"color\",\"value\":\"#FF112233\"}",
                "{\"type\":\"boolean\",\"value\":true}", "{\"type\":\"url\",\"value\":\"app:\\/\\/radio\\/1\"}",
                "{\"type\":\"dict\",\"value\":{\"a\":1}}", "{\"type\":\"array\",\"value\":[1,2]}"}) {
            assertEquals(json, roundTrip(json));
        }
        // my_value takes its template's integer type, while the input's 7 replaces the template's
        // 1.
        assertEquals("{\"type\":\"integer\",\"value\":7}", roundTrip("{\"type\":\"my_value\",\"value\":7}"));
    }

    @Test
    public void unknownTypesAndBadValuesFail() {
        assertThrows(ParsingException.class, () -> roundTrip("{\"type\":\"other\",\"value\":1}"));
        assertThrows(ParsingException.class, () -> roundTrip("{\"type\":\"missing\",\"value\":1}"));
        // A color string that does not parse, such as "#12", fails as well.
        assertThrows(ParsingException.class, () -> roundTrip("{\"type\":\"color\",\"value\":\"#12\"}"));
    }
}
