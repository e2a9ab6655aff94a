// Stand-in for the host's quote record type.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.chs.UserLogin;

public class CHSC_QUOTE {
    public UserContext getContext() {
        return UserLogin.getContext();
    }
}
