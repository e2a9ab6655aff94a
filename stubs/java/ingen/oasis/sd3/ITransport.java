// Stand-in for the host's configurator file transport.
package ingen.oasis.sd3;

import java.io.File;

public interface ITransport {
    File getFile(String strName) throws Exception;
}
