// Stand-in for the host's buy/sell company record.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.HostData;

import org.json.JSONObject;

public class CHSC_BUYSELL_COMPANY extends DBObject {
    CHSC_BUYSELL_COMPANY(JSONObject json) {
        super(json);
    }

    public static CHSC_BUYSELL_COMPANY getACompany(UserContext context, String strID) {
        JSONObject json = HostData.find("companies", "id", strID);
        return json == null ? null : new CHSC_BUYSELL_COMPANY(json);
    }

    public String getCompanyName() {
        return json.optString("name");
    }
}
