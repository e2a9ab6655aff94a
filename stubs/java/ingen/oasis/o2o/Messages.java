// Stand-in for the host's document apply messages.
package ingen.oasis.o2o;

import java.util.ArrayList;

public class Messages {
    final ArrayList<String> alErrors = new ArrayList<>();

    public void addError(String strError) {
        alErrors.add(strError);
    }

    public boolean hasErrors() {
        return !alErrors.isEmpty();
    }

    public String toString() {
        return String.join("\n", alErrors);
    }
}
