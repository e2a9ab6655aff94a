// Stand-in for the host's manufacturer record.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.sql.DBObject;

import org.json.JSONObject;

public class CHSC_MANUFACTURERS extends DBObject {
    public CHSC_MANUFACTURERS(JSONObject json) {
        super(json);
    }

    public String getManufacturerID() {
        return json.optString("id");
    }

    public String getManufacturerName() {
        return json.optString("name");
    }

    public String getParentCompany() {
        return json.optString("parent");
    }

    public String getSpecializationModule() {
        return json.optString("module", null);
    }

    public IPhone newPhone() {
        return new CHSC_MANUFACTURER_PHONE(this, new JSONObject());
    }
}
