// Stand-in for the host's JSON object (norian.json), on org.json.
package norian.json;

import java.math.BigDecimal;

import org.json.JSONObject;

public class JObject extends JValue {
    final JSONObject json;

    public JObject(String strText) throws Exception {
        this(new JSONObject(strText));
    }

    JObject(JSONObject json) {
        super(json);
        this.json = json;
    }

    public String getStringForKey(String strKey) {
        JValue value = getForKey(strKey);
        return value == null ? "" : value.getStringValue();
    }

    public BigDecimal getBigDecimalForKey(String strKey) {
        return json.optBigDecimal(strKey, null);
    }

    public JArray getArrayForKey(String strKey) {
        return json.optJSONArray(strKey) == null ? null : new JArray(json.optJSONArray(strKey));
    }

    public JValue getForKey(String strKey) {
        return JValue.of(json.opt(strKey));
    }
}
