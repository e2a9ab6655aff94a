// Stand-in for the host's outgoing message of a PO.
package ingen.oasis.interapp.messaging;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_USERS;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import norian.email.IMessageItem;
import norian.email.mw.sm.SAddress;

public class Message {
    final ArrayList<File> alFiles = new ArrayList<>();
    final ArrayList<SAddress> alTo = new ArrayList<>();
    CHSC_USERS from;
    String strSubject = "";
    String strText = "";
    Date dateSent;

    public Message(UserContext context, CHSC_PO po) {
    }

    public IMessageItem addItem() {
        return (strType, file) -> alFiles.add(file);
    }

    public void setFrom(CHSC_USERS from) {
        this.from = from;
    }

    public void addTo(SAddress addr) {
        alTo.add(addr);
    }

    public void setSubject(String strSubject) {
        this.strSubject = strSubject;
    }

    public void setContent(String strType, String strText) {
        this.strText = strText;
    }

    public Date getDateSent() {
        return dateSent;
    }
}
