// Stand-in for the host's transaction set lookup.
package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

public class TransactionSet_Factory {
    public static TransactionSet_Factory getInstance() {
        return new TransactionSet_Factory();
    }

    public TransactionSet getTransactionSetForPO(Object x, UserContext context, String strDBID, int nPOID) {
        CHSC_PO po = CHSC_PO_Factory.getInstance().getPO(context, strDBID, nPOID);
        return po == null ? null : new TransactionSet(po);
    }
}
