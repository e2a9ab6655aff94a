// Stand-in for the host's price list part record.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;

import org.json.JSONObject;

public class CHSC_MANUFACTURERPARTSLISTDATA extends DBObject {
    CHSC_MANUFACTURERPARTSLISTDATA(JSONObject json) {
        super(json);
    }

    public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strPart) {
        JSONObject json = list.json.getJSONObject("parts").optJSONObject(strPart);
        return json == null ? null : new CHSC_MANUFACTURERPARTSLISTDATA(json);
    }
}
