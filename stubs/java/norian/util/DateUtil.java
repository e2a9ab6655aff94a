// Stand-in for the host's date helpers.
package norian.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Formats and parses dates with fixed SimpleDateFormat patterns; unparseable yyyy-MM-dd input
 * gives null.
 */
public class DateUtil {
    public static String getOasisDateStandard(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy").format(date);
    }

    public static Date parseToDatabaseStandard(String strDate) {
        try {
            return parse("yyyy-MM-dd", strDate);
        } catch (Exception ex) {
            return null;
        }
    }

    public static Date parse(String strPattern, String strDate) throws Exception {
        return new SimpleDateFormat(strPattern).parse(strDate);
    }

    public static long daysSince(Date date) {
        return ChronoUnit.DAYS.between(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now());
    }

    public static String getHumanReadable(Date date) {
        return new SimpleDateFormat("EEE MMM d, yyyy").format(date);
    }
}
