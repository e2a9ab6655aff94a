// Stand-in for the host's order document: keeps every value set, and its lines or shipments.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class Document implements IOrderStatus, IOrderStatusLine, IOrderStatusShipment, IParty {
    public final LinkedHashMap<String, Object> hmValues = new LinkedHashMap<>();
    public final ArrayList<Document> alChildren = new ArrayList<>();
    IParty from;

    void set(String strKey, Object value) {
        hmValues.put(strKey, value);
    }

    public Object get(String strKey) {
        return hmValues.get(strKey);
    }

    Document add() {
        alChildren.add(new Document());
        return alChildren.get(alChildren.size() - 1);
    }

    public void setFrom(IParty party) { from = party; }
    public IParty getFrom() { return from; }
    public void setName(String str) { set("Name", str); }
    public void setManufacturerID(String str) { set("ManufacturerID", str); }
    public void setFromDBID(String str) { set("FromDBID", str); }
    public void setDocumentDate(Date date) { set("DocumentDate", date); }
    public void setEntryDate(Date date) { set("EntryDate", date); }
    public void setMyPODBID(String str) { set("MyPODBID", str); }
    public void setMyPOID(BigDecimal bd) { set("MyPOID", bd); }
    public void setYourPODBID(String str) { set("YourPODBID", str); }
    public void setYourPOID(BigDecimal bd) { set("YourPOID", bd); }
    public void setPONumber(String str) { set("PONumber", str); }
    public IOrderStatusLine addLine() { return add(); }
    public void setQuantity(BigDecimal bd) { set("Quantity", bd); }
    public void setMyLineUID(BigDecimal bd) { set("MyLineUID", bd); }
    public void setYourLineUID(BigDecimal bd) { set("YourLineUID", bd); }
    public void setCatalogNumber(String str) { set("CatalogNumber", str); }
    public void setOrderLineCode(String str) { set("OrderLineCode", str); }
    public void setFixtureType(String str) { set("FixtureType", str); }
    public void setMyManufacturerID(String str) { set("MyManufacturerID", str); }
    public void setDescription(String str) { set("Description", str); }
    public void setNotes(String str) { set("Notes", str); }
    public void setPartQuantity(BigDecimal bd) { set("PartQuantity", bd); }
    public void setReleaseQuantity(BigDecimal bd) { set("ReleaseQuantity", bd); }
    public void setNetPrice(BigDecimal bd) { set("NetPrice", bd); }
    public void setCommissionRate(BigDecimal bd) { set("CommissionRate", bd); }
    public void setOverage(BigDecimal bd) { set("Overage", bd); }
    public void setOverageSplit(BigDecimal bd) { set("OverageSplit", bd); }
    public void setSellPrice(BigDecimal bd) { set("SellPrice", bd); }
    public IOrderStatusShipment addShipment() { return add(); }
    public void setDateType(BigDecimal bd) { set("DateType", bd); }
    public void setDate(Date date) { set("Date", date); }
    public void setMFGSalesOrder(String str) { set("MFGSalesOrder", str); }
    public void setMFGWarehouseID(String str) { set("MFGWarehouseID", str); }
    public void setSCAC(String str) { set("SCAC", str); }
    public void setPRONumber(String str) { set("PRONumber", str); }
}
