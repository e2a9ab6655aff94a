// Stand-in for the host's order print renderer: the PO's printed form as text lines.
package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;

import java.util.ArrayList;

public class PrintRenderer {
    final CHSC_PO po;
    final Control control = new Control();

    public PrintRenderer(UserContext context, CHSC_PO po, Object x) {
        this.po = po;
    }

    public Control getControl() {
        return control;
    }

    public ArrayList<String> getDocuments() {
        ArrayList<String> alLines = new ArrayList<>();
        alLines.add("Purchase Order " + po.getPONumber());
        alLines.add("Project: " + po.getProject());
        for (CHSC_POLINE line : po.getLines()) {
            alLines.add(line.getLineUID() + "  " + line.getQuantity() + " x " + line.getPartNumber() + "  " + line.getNetPrice());
        }
        return alLines;
    }

    public static class Control {
        boolean bAudienceManufacturer;
        boolean bSuppressReprintMessage;

        public void setAudienceManufacturer(boolean b) {
            bAudienceManufacturer = b;
        }

        public void setSuppressReprintMeeage(boolean b) {
            bSuppressReprintMessage = b;
        }
    }
}
