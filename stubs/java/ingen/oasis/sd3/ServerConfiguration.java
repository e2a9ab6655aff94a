// Stand-in for the host's configurator server settings: the downloaded file must be XML.
package ingen.oasis.sd3;

import istad.chs.UserContext;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServerConfiguration {
    public ServerConfiguration(UserContext context, ITransport transport, File file) throws Exception {
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }
}
