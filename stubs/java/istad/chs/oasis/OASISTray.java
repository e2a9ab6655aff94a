// Stand-in for the host's tray notices: prints to standard output.
package istad.chs.oasis;

public class OASISTray {
    public static void showInformation(String strTitle, String strText) {
        istad.swing.Message.msg(null, strTitle, strText);
    }
}
