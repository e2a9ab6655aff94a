// Stand-in for the host's message dialog: prints title and text to standard output.
package norian.swing;

import java.awt.Component;

public class Message {
    public static void msg(Component cmp, String strTitle, Exception ex) {
        istad.swing.Message.msg(cmp, strTitle, ex);
    }
}
