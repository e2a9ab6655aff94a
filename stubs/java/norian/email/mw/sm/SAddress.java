// Stand-in for the host's mail address.
package norian.email.mw.sm;

public class SAddress {
    final String strAddress;

    public SAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String toString() {
        return strAddress;
    }
}
