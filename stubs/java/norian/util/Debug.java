// Stand-in for the host's debug log: writes to standard error.
package norian.util;

/**
 * Prints every log call to standard error.
 */
public class Debug {
    static final Debug debug = new Debug();

    public static Debug getInstance() {
        return debug;
    }

    public void log(String strText) {
        System.err.println(strText);
    }

    public void log(Throwable ex) {
        System.err.println(ex);
    }

    public void logForUserInformation(String strText) {
        log(strText);
    }

    public void logForDeveloper(String strText) {
        log(strText);
    }

    public void logStackTrace(Throwable ex) {
        ex.printStackTrace();
    }
}
