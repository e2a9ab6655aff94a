// Stand-in for the host's envelope viewer: prints each transaction.
package istad.chs.datatransfer;

import istad.chs.UserContext;

import java.awt.Component;

public class EnvelopeViewer {
    public static void activate(Component cmp, UserContext context, boolean bFlag, MasterEnvelope env, String strTitle) {
        System.out.println("[" + strTitle + "] " + env.hmTransactions.size() + " transaction(s)");
        env.hmTransactions.values().forEach(transaction -> System.out.println("  " + transaction));
    }
}
