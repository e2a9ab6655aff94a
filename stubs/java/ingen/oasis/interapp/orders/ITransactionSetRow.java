// Stand-in for the host's order transaction set row.
package ingen.oasis.interapp.orders;

import istad.chs.orders.CHSC_POLINE;
import istad.chs.shipments.CHSC_SHIPMENTLINE;

import java.util.ArrayList;

public interface ITransactionSetRow {
    CHSC_POLINE getCustomerPOLine();

    default ArrayList<CHSC_SHIPMENTLINE> getShipments() {
        return getCustomerPOLine().getShipments();
    }
}
