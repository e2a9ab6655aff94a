// Stand-in for the host's order transaction set: a row per PO line.
package ingen.oasis.orders;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.orders.resell.TransactionSetRow;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;

import java.util.ArrayList;
import java.util.List;

public class TransactionSet implements ITransactionSet {
    final CHSC_PO po;

    TransactionSet(CHSC_PO po) {
        this.po = po;
    }

    public CHSC_PO getCustomerPO() {
        return po;
    }

    public List<ITransactionSetRow> getRowsForTransaction(CHSC_PO po) {
        ArrayList<ITransactionSetRow> alRows = new ArrayList<>();
        for (CHSC_POLINE line : po.getLines()) {
            alRows.add(po.isBuyOfResell() ? new TransactionSetRow(line) : () -> line);
        }
        return alRows;
    }
}
