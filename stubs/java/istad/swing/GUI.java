// Stand-in for the host's Swing helpers.
package istad.swing;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GUI {
    public static JFrame locateJFrame(Component cmp) {
        return cmp instanceof JFrame ? (JFrame) cmp : (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, cmp);
    }

    public static JDialog locateJDialog(Component cmp) {
        return cmp instanceof JDialog ? (JDialog) cmp : (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, cmp);
    }

    public static void addESCListener(JDialog dlg, JButton button) {
        dlg.getRootPane().registerKeyboardAction(evt -> button.doClick(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public static void centerWindowOnWindow(Window window, Component cmp) {
        window.setLocationRelativeTo(cmp);
    }
}
