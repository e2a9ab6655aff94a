// Stand-in for the host's stock status request context.
package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;

import java.util.ArrayList;

public class MFGStockStatusContext {
    final UserContext context;
    final ArrayList<MFGStockStatusContext_Request> alRequests = new ArrayList<>();

    public MFGStockStatusContext(UserContext context) {
        this.context = context;
    }

    public UserContext getContext() {
        return context;
    }

    public void addRequest(String strManufacturerID, String strPart) {
        alRequests.add(new MFGStockStatusContext_Request(strManufacturerID, strPart));
    }

    public ArrayList<MFGStockStatusContext_Request> getRequests() {
        return alRequests;
    }
}
