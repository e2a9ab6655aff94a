// Stand-in for the host's distributor record.
package istad.chs.supervisor;

import istad.sql.DBObject;

import org.json.JSONObject;

public class CHSC_DISTRIBUTORS extends DBObject {
    public CHSC_DISTRIBUTORS(JSONObject json) {
        super(json);
    }

    public String getDistributorID() {
        return json.optString("id");
    }

    public String getDistributorName() {
        return json.optString("name");
    }
}
