// Stand-in for the host's order status transaction of an envelope.
package istad.chs.datatransfer;

import ingen.oasis.o2o.Document;
import ingen.oasis.o2o.IOrderStatus;

import istad.chs.UserContext;

public class OrderStatusEnvelope {
    final IOrderStatus doc;
    final String strText;

    public OrderStatusEnvelope(UserContext context, IOrderStatus doc, String strText) {
        this.doc = doc;
        this.strText = strText;
    }

    public String toString() {
        return "PO# " + ((Document) doc).get("PONumber") + ": " + strText;
    }
}
