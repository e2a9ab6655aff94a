// Stand-in for the host's order status document shipment.
package ingen.oasis.o2o;

import java.math.BigDecimal;
import java.util.Date;

public interface IOrderStatusShipment {
    void setQuantity(BigDecimal bd);

    void setDateType(BigDecimal bd);

    void setDate(Date date);

    void setMFGSalesOrder(String str);

    void setMFGWarehouseID(String str);

    void setFixtureType(String str);

    void setSCAC(String str);

    void setPRONumber(String str);
}
