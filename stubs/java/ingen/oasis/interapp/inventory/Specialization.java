// Stand-in for the host's inventory feature base and registry.
package ingen.oasis.interapp.inventory;

import istad.chs.UserContext;

public class Specialization {
    public static void add(istad.chs.supervisor.Specialization spec, Specialization feature) {
        spec.addFeature(feature);
    }

    public boolean hasStockStatus(UserContext context, String strManufacturerID) throws Exception {
        return false;
    }

    public boolean processRequest(MFGStockStatusContext sc) throws Exception {
        return false;
    }
}
