// Stand-in for the host's number styles.
package istad.print;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Styles {
    public static Styles getInstance() {
        return new Styles();
    }

    public String NFormat(BigDecimal bd) {
        return bd == null ? "" : new DecimalFormat("#,##0").format(bd);
    }
}
