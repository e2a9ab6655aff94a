// Stand-in for the host's order transaction set.
package ingen.oasis.interapp.orders;

import istad.chs.orders.CHSC_PO;

import java.util.List;

public interface ITransactionSet {
    List<ITransactionSetRow> getRowsForTransaction(CHSC_PO po);
}
