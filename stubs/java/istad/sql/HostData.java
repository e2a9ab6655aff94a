// Stand-in for the host's database: the records of one JSON data file, kept in memory.
package istad.sql;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostData {
    static JSONObject data;

    public static void load(String strPath) throws Exception {
        data = new JSONObject(Files.readString(Path.of(strPath)));
    }

    public static JSONObject get() {
        try {
            if (data == null) load(System.getProperty("host.data", "stubs/host-data.json"));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        return data;
    }

    public static JSONArray table(String strTable) {
        if (!get().has(strTable)) data.put(strTable, new JSONArray());
        return data.getJSONArray(strTable);
    }

    /** Adds the record to the owner's array under the key, unless it is there already. */
    public static void keep(JSONObject owner, String strKey, JSONObject record) {
        for (Object o : owner.optJSONArray(strKey, new JSONArray())) {
            if (o == record) return;
        }
        owner.append(strKey, record);
    }

    /** The first record of the table whose keys hold the values, e.g. find("pos", "dbid", "DB1", "poid", 1). */
    public static JSONObject find(String strTable, Object... keyValues) {
        LOOP:
        for (Object o : table(strTable)) {
            JSONObject record = (JSONObject) o;
            for (int n = 0; n < keyValues.length; n += 2) {
                if (!String.valueOf(keyValues[n + 1]).equals(record.optString((String) keyValues[n], null))) continue LOOP;
            }
            return record;
        }
        return null;
    }
}
