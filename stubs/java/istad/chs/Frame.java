// Stand-in for the host's main window lookup.
package istad.chs;

public class Frame {
    public static java.awt.Frame getAFrame() {
        for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
            if (frame.isShowing()) return frame;
        }
        return null;
    }
}
