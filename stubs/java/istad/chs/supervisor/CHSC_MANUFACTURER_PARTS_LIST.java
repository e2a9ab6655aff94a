// Stand-in for the host's price list; its part records are kept in it by part number.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.HostData;

import java.sql.Connection;

import org.json.JSONObject;

public class CHSC_MANUFACTURER_PARTS_LIST extends DBObject {
    CHSC_MANUFACTURER_PARTS_LIST(JSONObject json) {
        super(json);
    }

    public CHSC_MANUFACTURER_PARTS_LIST(UserContext context, CHSC_MANUFACTURERS mfg, String strName, String strDescription) {
        this(new JSONObject().put("name", strName).put("description", strDescription).put("mfg", mfg.getManufacturerID())
                .put("dbid", "LOCAL").put("idn", HostData.table("pricelists").length() + 1).put("parts", new JSONObject()));
    }

    public static CHSC_MANUFACTURER_PARTS_LIST getQuotesPartsList(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) {
        JSONObject json = HostData.find("pricelists", "mfg", mfg.getManufacturerID(), "active", true);
        return json == null ? null : new CHSC_MANUFACTURER_PARTS_LIST(json);
    }

    public static CHSC_MANUFACTURER_PARTS_LIST getOrdersPartsList(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) {
        return getQuotesPartsList(context, mfg, strTerritoryID);
    }

    public void activate(UserContext context) {
        for (Object list : HostData.table("pricelists")) {
            if (getManufacturerID().equals(((JSONObject) list).optString("mfg"))) ((JSONObject) list).put("active", false);
        }
        json.put("active", true);
    }

    public void save(Connection conn) {
        HostData.keep(HostData.get(), "pricelists", json);
    }

    public String getName() {
        return json.optString("name");
    }

    public String getManufacturerID() {
        return json.optString("mfg");
    }

    public int getPartsListIDN() {
        return json.optInt("idn");
    }

    public String getLevel1Label() {
        return json.optString("level1Label");
    }

    public String getLevel2Label() {
        return json.optString("level2Label");
    }

    public int getLevel1Code() {
        return json.optInt("level1Code");
    }

    public int getLevel2Code() {
        return json.optInt("level2Code");
    }

    public void setLevel1Label(String strLabel) {
        json.put("level1Label", strLabel);
    }

    public void setLevel2Label(String strLabel) {
        json.put("level2Label", strLabel);
    }

    public void setLevel1Code(int nCode) {
        json.put("level1Code", nCode);
    }

    public void setLevel2Code(int nCode) {
        json.put("level2Code", nCode);
    }

    public void setLevel1QPath(int nPath) {
        json.put("level1QPath", nPath);
    }

    public void setLevel1OPath(int nPath) {
        json.put("level1OPath", nPath);
    }
}
