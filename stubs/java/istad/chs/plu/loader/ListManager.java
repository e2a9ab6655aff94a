// Stand-in for the host's price list loader: collects one part's record and saves it into the list.
package istad.chs.plu.loader;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

public class ListManager {
    final CHSC_MANUFACTURER_PARTS_LIST list;
    final JSONObject record = new JSONObject().put("prices", new JSONObject());

    public ListManager(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list) {
        this.list = list;
    }

    public void setPartNumber(String strPart) {
        record.put("part", strPart);
    }

    public void setMFGPartNumber(String strPart) {
        record.put("mfgPart", strPart);
    }

    public void setLeadTime(String strLeadTime) {
        record.put("leadTime", strLeadTime);
    }

    public void setPrice(String strLevel, BigDecimal bdPrice, BigDecimal bdCommission) {
        record.getJSONObject("prices").put(strLevel, new JSONObject().put("price", bdPrice).put("commission", bdCommission));
    }

    public void setCustomerPrice(String strCustomer, String strJob, BigDecimal bdPrice, BigDecimal bdCommission, Date dateEnd) {
        record.append("customers", new JSONObject().put("customer", strCustomer).put("price", bdPrice)
                .put("commission", bdCommission).put("end", DBObject.formatDate(dateEnd)));
    }

    public void setEffectiveEnd(Date dateEnd) {
        record.put("end", DBObject.formatDate(dateEnd));
    }

    public void save() {
        list.json.getJSONObject("parts").put(record.getString("part"), record);
    }
}
