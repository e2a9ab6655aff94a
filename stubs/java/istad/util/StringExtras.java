// Stand-in for the host's string helpers.
package istad.util;

import java.math.BigDecimal;

public class StringExtras {
    public static boolean isBlankNULL(String str) {
        return str == null || str.isBlank();
    }

    public static BigDecimal getNumber(String str) {
        try {
            return new BigDecimal(str.replace(",", "").trim());
        } catch (Exception ex) {
            return null;
        }
    }
}
