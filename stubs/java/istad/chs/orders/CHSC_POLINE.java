// Stand-in for the host's purchase order line record.
package istad.chs.orders;

import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONObject;

public class CHSC_POLINE extends DBObject {
    final CHSC_PO po;

    CHSC_POLINE(CHSC_PO po, JSONObject json) {
        super(json);
        this.po = po;
    }

    public CHSC_PO getPO() {
        return po;
    }

    public int getLineUID() {
        return json.optInt("uid");
    }

    public String getManufacturerID() {
        return json.optString("mfg");
    }

    public String getPartNumber() {
        return json.optString("part");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getFixtureType() {
        return json.optString("type");
    }

    public int getQuantity() {
        return json.optInt("qty");
    }

    public int getReleased() {
        return json.optInt("released");
    }

    public BigDecimal getPartQuantity() {
        return json.optBigDecimal("partQty", BigDecimal.ONE);
    }

    public BigDecimal getNetPrice() {
        return json.optBigDecimal("price", null);
    }

    public BigDecimal getCommission() {
        return json.optBigDecimal("commission", null);
    }

    public BigDecimal getOverage() {
        return json.optBigDecimal("overage", null);
    }

    public BigDecimal getOverageSplit() {
        return json.optBigDecimal("overageSplit", null);
    }

    public BigDecimal getSellPrice() {
        return json.optBigDecimal("sellPrice", null);
    }

    public ArrayList<CHSC_SHIPMENTLINE> getShipments() {
        ArrayList<CHSC_SHIPMENTLINE> alShipments = new ArrayList<>();
        for (Object shipment : json.optJSONArray("shipments", new org.json.JSONArray())) {
            alShipments.add(new CHSC_SHIPMENTLINE((JSONObject) shipment));
        }
        return alShipments;
    }
}
