// Stand-in for the host's manufacturer lookup.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.HostData;

import org.json.JSONObject;

public class CHSC_MANUFACTURERS_Factory {
    public static CHSC_MANUFACTURERS_Factory getInstance() {
        return new CHSC_MANUFACTURERS_Factory();
    }

    public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID) {
        JSONObject json = HostData.find("manufacturers", "id", strManufacturerID);
        return json == null ? null : new CHSC_MANUFACTURERS(json);
    }
}
