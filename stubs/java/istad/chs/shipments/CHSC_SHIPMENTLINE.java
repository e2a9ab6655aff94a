// Stand-in for the host's shipment line record of a purchase order line.
package istad.chs.shipments;

import istad.sql.DBObject;

import org.json.JSONObject;

public class CHSC_SHIPMENTLINE extends DBObject {
    public CHSC_SHIPMENTLINE(JSONObject json) {
        super(json);
    }

    public String getMFGOrder() {
        return json.optString("MFGSalesOrder");
    }
}
