// Stand-in for the host's stock status request for one part.
package ingen.oasis.interapp.inventory;

import java.util.LinkedHashMap;

public class MFGStockStatusContext_Request {
    final String strManufacturerID;
    final String strPart;
    final LinkedHashMap<String, Integer> hmCounts = new LinkedHashMap<>();

    MFGStockStatusContext_Request(String strManufacturerID, String strPart) {
        this.strManufacturerID = strManufacturerID;
        this.strPart = strPart;
    }

    public String getManufacturerID() {
        return strManufacturerID;
    }

    public String getPartNumber() {
        return strPart;
    }

    public void addWarehouseCount(String strWarehouse, boolean bFlag, int nCount) {
        hmCounts.put(strWarehouse, nCount);
    }

    public LinkedHashMap<String, Integer> getWarehouseCounts() {
        return hmCounts;
    }
}
