// Stand-in for the host's JSON array (norian.json), on org.json.
package norian.json;

import org.json.JSONArray;

public class JArray extends JValue {
    final JSONArray array;

    JArray(JSONArray array) {
        super(array);
        this.array = array;
    }

    public int getSize() {
        return array.length();
    }

    public JValue get(int nIndex) {
        return JValue.of(array.opt(nIndex));
    }
}
