// Stand-in for the host's string helpers.
package norian.util;

/**
 * Null-aware blank and equality checks; replaceAll replaces literal text only.
 */
public class NString {
    public static boolean blank(String str) {
        return str == null || str.isBlank();
    }

    public static boolean isBlank(String str) {
        return blank(str);
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static String replace(String str, String strOld, String strNew) {
        return str.replace(strOld, strNew);
    }

    public static String replaceAll(String str, String strOld, String strNew) {
        return replace(str, strOld, strNew);
    }
}
