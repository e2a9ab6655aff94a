// Stand-in for the host's purchase order record.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.Connection;
import java.util.ArrayList;

import org.json.JSONObject;

public class CHSC_PO extends DBObject {
    String strTransmitted;

    public CHSC_PO(JSONObject json) {
        super(json);
        strTransmitted = json.optString("transmitted", "N");
    }

    public UserContext getContext() {
        return UserLogin.getContext();
    }

    public ArrayList<CHSC_POLINE> getLines() {
        ArrayList<CHSC_POLINE> alLines = new ArrayList<>();
        for (Object line : json.getJSONArray("lines")) {
            alLines.add(new CHSC_POLINE(this, (JSONObject) line));
        }
        return alLines;
    }

    public CHSC_POLINE getLineByUID(int nUID) {
        for (CHSC_POLINE line : getLines()) {
            if (line.getLineUID() == nUID) return line;
        }
        return null;
    }

    public String getPONumber() {
        return json.optString("number");
    }

    public int getPOID() {
        return json.optInt("poid");
    }

    public String getManufacturerID() {
        return json.optString("mfg");
    }

    public String getProject() {
        return json.optString("project");
    }

    public String getBSID() {
        return json.optString("bsid");
    }

    public boolean isBuyOfResell() {
        return json.optBoolean("resell");
    }

    public boolean isHoldOrder() {
        return json.optBoolean("hold");
    }

    public boolean isChangeOrder() {
        return json.optBoolean("change");
    }

    public int getChangeCount() {
        return json.optInt("changeCount");
    }

    public int getRevision() {
        return json.optInt("revision");
    }

    public void setTransmitted(String strTransmitted) {
        this.strTransmitted = strTransmitted;
    }

    public void save(Connection conn) {
        json.put("transmitted", strTransmitted);
    }
}
