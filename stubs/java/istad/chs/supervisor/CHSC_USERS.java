// Stand-in for the host's user record.
package istad.chs.supervisor;

import istad.sql.DBObject;

import org.json.JSONObject;

public class CHSC_USERS extends DBObject {
    public CHSC_USERS(JSONObject json) {
        super(json);
    }

    public String getEMail() {
        return json.optString("email");
    }
}
