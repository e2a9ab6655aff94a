// Stand-in for the host's manufacturer phone entry, kept on its manufacturer's record.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.sql.DBObject;
import istad.sql.HostData;

import java.sql.Connection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CHSC_MANUFACTURER_PHONE extends DBObject implements IPhone {
    final CHSC_MANUFACTURERS mfg;

    CHSC_MANUFACTURER_PHONE(CHSC_MANUFACTURERS mfg, JSONObject json) {
        super(json);
        this.mfg = mfg;
    }

    public String getKind() {
        return json.optString("kind");
    }

    public int getSequence() {
        return json.optInt("sequence");
    }

    public String getPhoneNumber() {
        return json.optString("number");
    }

    public void setKind(String strKind) {
        json.put("kind", strKind);
    }

    public void setSequence(int nSequence) {
        json.put("sequence", nSequence);
    }

    public void setPhoneNumber(String strNumber) {
        json.put("number", strNumber);
    }

    public void setExtension(String strExtension) {
        json.put("extension", strExtension);
    }

    public void save(Connection conn) {
        HostData.keep(mfg.json, "phones", json);
    }

    static ArrayList<CHSC_MANUFACTURER_PHONE> getPhones(CHSC_MANUFACTURERS mfg) {
        ArrayList<CHSC_MANUFACTURER_PHONE> alPhones = new ArrayList<>();
        JSONArray phones = mfg.json.optJSONArray("phones");
        for (int n = 0; phones != null && n < phones.length(); n++) {
            alPhones.add(new CHSC_MANUFACTURER_PHONE(mfg, phones.getJSONObject(n)));
        }
        return alPhones;
    }

    public static CHSC_MANUFACTURER_PHONE[] getManufacturerPhoneByKind(Connection conn, CHSC_MANUFACTURERS mfg, String strKind) {
        return getPhones(mfg).stream().filter(phone -> phone.getKind().equals(strKind)).toArray(CHSC_MANUFACTURER_PHONE[]::new);
    }

    public static ArrayList<IPhone> getManufacturerPhoneNumbers(Connection conn, CHSC_MANUFACTURERS mfg) {
        return new ArrayList<>(getPhones(mfg));
    }
}
