// Stand-in for the host's newer quote record type.
package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.chs.UserLogin;

public class QUOTE {
    public UserContext getContext() {
        return UserLogin.getContext();
    }
}
