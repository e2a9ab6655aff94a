// Stand-in for the host's P2P settings screen, not rebuilt: says that it was asked for.
package ingen.oasis.p2p.supervisor.configuration;

import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.Component;

public class Configurationv2 {
    public static void activate(Component cmp, CHSC_MANUFACTURERS mfg) {
        System.out.println("[P2P Settings] requested for " + mfg.getManufacturerName());
    }
}
