// Stand-in for the host's message dialog: prints title and text to standard output.
package istad.swing;

import java.awt.Component;

public class Message {
    public static void msg(Component cmp, String strTitle, String strText) {
        System.out.println("[" + strTitle.trim() + "] " + strText);
    }

    public static void msg(Component cmp, String strTitle, Exception ex) {
        msg(cmp, strTitle, ex.toString());
    }
}
