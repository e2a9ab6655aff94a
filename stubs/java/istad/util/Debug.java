// Stand-in for the host's older debug log: writes to standard error.
package istad.util;

public class Debug {
    public static void log(Throwable ex) {
        norian.util.Debug.getInstance().log(ex);
    }
}
