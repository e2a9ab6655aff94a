// Stand-in for the host's login: the one logged-in context.
package istad.chs;

import java.awt.Component;

public class UserLogin {
    static final UserContext context = new UserContext();

    public static UserContext getContext() {
        return context;
    }

    public static UserContext getContext(Component cmp, int nPermissions, int nPermissions2) {
        return context;
    }
}
