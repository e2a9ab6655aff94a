// Stand-in for the host's JSON value (norian.json), on org.json.
package norian.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JValue {
    final Object value;

    JValue(Object value) {
        this.value = value;
    }

    static JValue of(Object value) {
        if (value == null) return null;
        if (value instanceof JSONObject) return new JObject((JSONObject) value);
        if (value instanceof JSONArray) return new JArray((JSONArray) value);
        return new JValue(value);
    }

    public String getStringValue() {
        return JSONObject.NULL.equals(value) ? "" : value.toString();
    }
}
