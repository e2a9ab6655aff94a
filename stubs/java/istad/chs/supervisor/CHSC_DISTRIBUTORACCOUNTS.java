// Stand-in for the host's distributor account at a manufacturer.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.HostData;

import org.json.JSONObject;

public class CHSC_DISTRIBUTORACCOUNTS extends DBObject {
    CHSC_DISTRIBUTORACCOUNTS(JSONObject json) {
        super(json);
    }

    public static CHSC_DISTRIBUTORACCOUNTS getAccount(UserContext context, String strDistributorID, String strManufacturerID) {
        JSONObject json = HostData.find("accounts", "distributor", strDistributorID, "mfg", strManufacturerID);
        return json == null ? null : new CHSC_DISTRIBUTORACCOUNTS(json);
    }

    public String getAccountNumber() {
        return json.optString("number");
    }

    public String getDistributorID() {
        return json.optString("distributor");
    }
}
