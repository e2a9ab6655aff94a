// Stand-in for the host's preferences: one set per manufacturer ID plus the system-wide one.
package istad.chs;

import istad.sql.HostData;

import org.json.JSONObject;

public class Preferences {
    final JSONObject json;

    Preferences(String strManufacturerID) {
        JSONObject all = HostData.get().optJSONObject("preferences");
        if (all == null) HostData.get().put("preferences", all = new JSONObject());
        String strSet = strManufacturerID == null ? "" : strManufacturerID;
        if (!all.has(strSet)) all.put(strSet, new JSONObject());
        json = all.getJSONObject(strSet);
    }

    public String get(String strKey, String strDefault) {
        return json.has(strKey) ? json.get(strKey).toString() : strDefault;
    }

    public boolean get(String strKey, boolean bDefault) {
        return json.optBoolean(strKey, bDefault);
    }

    public void set(String strKey, String strValue) {
        json.put(strKey, strValue);
    }

    public void set(String strKey, boolean bValue) {
        json.put(strKey, bValue);
    }
}
