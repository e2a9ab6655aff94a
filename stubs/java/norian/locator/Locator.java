// Stand-in for the host's service locator: a properties file per server name.
package norian.locator;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

public class Locator {
    public static Locator getInstance() {
        return new Locator();
    }

    public ServerProperties locateServer(String strName) throws Exception {
        File file = new File(System.getProperty("host.locator", "stubs/locator"), strName + ".properties");
        if (!file.isFile()) return null;
        Properties properties = new Properties();
        try (FileReader reader = new FileReader(file)) {
            properties.load(reader);
        }
        return new ServerProperties(properties);
    }
}
