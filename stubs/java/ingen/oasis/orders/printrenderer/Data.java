// Stand-in for the host's order printer data.
package ingen.oasis.orders.printrenderer;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.HostData;

import org.json.JSONObject;

public class Data {
    final UserContext context;
    final CHSC_PO po;

    public Data(UserContext context, CHSC_PO po) {
        this.context = context;
        this.po = po;
    }

    public UserContext getContext() {
        return context;
    }

    public CHSC_DISTRIBUTORS getDistributor() {
        JSONObject json = HostData.find("distributors", "id", po.json.optString("distributor"));
        return json == null ? null : new CHSC_DISTRIBUTORS(json);
    }
}
