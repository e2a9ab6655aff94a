// Stand-in for the host's message attachment.
package norian.email;

import java.io.File;

public interface IMessageItem {
    void setContent(String strType, File file);
}
