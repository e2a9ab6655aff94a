// Stand-in for the host's pricing request context.
package ingen.oasis.interapp.plu;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;

import java.util.ArrayList;

public class PriceListContext {
    final UserContext context;
    final ArrayList<String> alMessages = new ArrayList<>();
    String strManufacturerID;
    CHSC_DISTRIBUTORS dist;

    public PriceListContext(UserContext context) {
        this.context = context;
    }

    public UserContext getContext() {
        return context;
    }

    public String getManufacturerID() {
        return strManufacturerID;
    }

    public void setManufacturerID(String strManufacturerID) {
        this.strManufacturerID = strManufacturerID;
    }

    public CHSC_MANUFACTURERS getManufacturer() {
        return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, strManufacturerID);
    }

    public CHSC_DISTRIBUTORS getDistributor() {
        return dist;
    }

    public void setDistributor(CHSC_DISTRIBUTORS dist) {
        this.dist = dist;
    }

    public CHSC_MANUFACTURER_PARTS_LIST getPriceList() {
        return null;
    }

    public DBObject getDBO() {
        return null;
    }

    public boolean isForQuotes() {
        return false;
    }

    public void addMessage(String strMessage) {
        alMessages.add(strMessage);
    }

    public ArrayList<String> getMessages() {
        return alMessages;
    }
}
