// Stand-in for the host's envelope of transactions for the user to handle.
package istad.chs.datatransfer;

import istad.chs.UserContext;

import java.util.LinkedHashMap;

public class MasterEnvelope {
    final LinkedHashMap<String, Object> hmTransactions = new LinkedHashMap<>();

    public MasterEnvelope(UserContext context, String strKind) {
    }

    public void addTransactionNoDuplicate(Object transaction, String strKey) {
        hmTransactions.putIfAbsent(strKey, transaction);
    }
}
