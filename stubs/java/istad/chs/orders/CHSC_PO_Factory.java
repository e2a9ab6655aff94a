// Stand-in for the host's purchase order lookup.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.sql.HostData;

import org.json.JSONObject;

public class CHSC_PO_Factory {
    public static CHSC_PO_Factory getInstance() {
        return new CHSC_PO_Factory();
    }

    public CHSC_PO getPO(UserContext context, String strDBID, int nPOID) {
        JSONObject json = HostData.find("pos", "dbid", strDBID, "poid", nPOID);
        return json == null ? null : new CHSC_PO(json);
    }
}
