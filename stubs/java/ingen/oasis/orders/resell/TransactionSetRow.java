// Stand-in for the host's transaction set row of a buy/resell order.
package ingen.oasis.orders.resell;

import ingen.oasis.interapp.orders.ITransactionSetRow;

import istad.chs.orders.CHSC_POLINE;

public class TransactionSetRow implements ITransactionSetRow {
    final CHSC_POLINE line;

    public TransactionSetRow(CHSC_POLINE line) {
        this.line = line;
    }

    public CHSC_POLINE getCustomerPOLine() {
        return line;
    }

    public CHSC_POLINE getVendorPOLine() {
        return line;
    }
}
