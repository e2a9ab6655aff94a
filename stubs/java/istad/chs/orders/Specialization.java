// Stand-in for the host's orders feature base and registry.
package istad.chs.orders;

import ingen.oasis.orders.printrenderer.Data;

import istad.chs.UserContext;
import istad.chs.datatransfer.MasterEnvelope;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;
import java.io.File;

public class Specialization {
    public static void add(istad.chs.supervisor.Specialization spec, Specialization feature) {
        spec.addFeature(feature);
    }

    public boolean canESend(CHSC_MANUFACTURERS mfg, CHSC_PO po) {
        return false;
    }

    public boolean canReceive() {
        return false;
    }

    public void receive(UserContext context, CHSC_MANUFACTURERS mfg, MasterEnvelope env, long lID) throws Exception {
    }

    public int update1Order(UserContext context, CHSC_MANUFACTURERS mfg, long lID, CHSC_PO po) throws Exception {
        return 0;
    }

    public int send(Component cmp, CHSC_PO po, Data data, File[] fileAttached) throws Exception {
        return 0;
    }

    public boolean showLineUID() {
        return false;
    }
}
