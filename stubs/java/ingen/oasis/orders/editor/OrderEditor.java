// Stand-in for the host's order editor: a Swing container holding a transaction set.
package ingen.oasis.orders.editor;

import ingen.oasis.orders.TransactionSet;

import javax.swing.JPanel;

public class OrderEditor extends JPanel {
    final TransactionSet tset;

    public OrderEditor(TransactionSet tset) {
        this.tset = tset;
    }

    public TransactionSet getTransactionSet() {
        return tset;
    }
}
