// Stand-in for the host's order document routines: party and document factories, and the apply of an order status to its PO.
package ingen.oasis.o2o;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.shipments.CHSC_SHIPMENTLINE;
import istad.sql.DBObject;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Routines {
    public static IPartyFactory getPartyFactory() {
        return (context, strManufacturerID) -> new Document();
    }

    public static Routines getDocumentFactory() {
        return new Routines();
    }

    public static Routines getOrderRoutines() {
        return new Routines();
    }

    public Object newDocument(int nKind) {
        return new Document();
    }

    public CHSC_PO autoApply(Component cmp, UserContext context, Messages msgs, IOrderStatus os, Object x, String strManufacturerID, boolean bFlag) {
        Document doc = (Document) os;
        CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, (String) doc.get("MyPODBID"), ((BigDecimal) doc.get("MyPOID")).intValue());
        if (po == null) {
            msgs.addError("No PO " + doc.get("MyPODBID") + "/" + doc.get("MyPOID") + " for PO# " + doc.get("PONumber"));
            return null;
        }
        for (Document line : doc.alChildren) {
            BigDecimal bdUID = (BigDecimal) line.get("YourLineUID");
            CHSC_POLINE poLine = bdUID == null ? null : po.getLineByUID(bdUID.intValue());
            if (poLine == null) {
                msgs.addError("PO# " + po.getPONumber() + " has no line with UID " + bdUID);
                continue;
            }
            JSONArray shipments = new JSONArray();
            for (CHSC_SHIPMENTLINE old : poLine.getShipments()) {
                if (line.alChildren.stream().noneMatch(ship -> old.getMFGOrder().equals(ship.get("MFGSalesOrder")))) shipments.put(old.json);
            }
            for (Document ship : line.alChildren) {
                JSONObject shipment = new JSONObject();
                ship.hmValues.forEach((strKey, value) -> shipment.put(strKey,
                        value instanceof Date ? DBObject.formatDate((Date) value) : value));
                shipments.put(shipment);
            }
            poLine.json.put("shipments", shipments);
        }
        return po;
    }
}
