// Stand-in for the host's order status document line.
package ingen.oasis.o2o;

import java.math.BigDecimal;

public interface IOrderStatusLine {
    void setQuantity(BigDecimal bd);

    void setMyLineUID(BigDecimal bd);

    void setYourLineUID(BigDecimal bd);

    void setCatalogNumber(String str);

    void setOrderLineCode(String str);

    void setFixtureType(String str);

    void setMyManufacturerID(String str);

    void setDescription(String str);

    void setNotes(String str);

    void setPartQuantity(BigDecimal bd);

    void setReleaseQuantity(BigDecimal bd);

    void setNetPrice(BigDecimal bd);

    void setCommissionRate(BigDecimal bd);

    void setOverage(BigDecimal bd);

    void setOverageSplit(BigDecimal bd);

    void setSellPrice(BigDecimal bd);

    IOrderStatusShipment addShipment();
}
