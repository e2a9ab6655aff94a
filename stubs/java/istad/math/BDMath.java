// Stand-in for the host's BigDecimal helpers.
package istad.math;

import java.math.BigDecimal;

public class BDMath {
    public static boolean isPositive(BigDecimal bd) {
        return bd != null && bd.signum() > 0;
    }
}
