// Stand-in for the host's located server properties.
package norian.locator;

import java.util.Properties;

public class ServerProperties {
    final Properties properties;

    ServerProperties(Properties properties) {
        this.properties = properties;
    }

    public String get(String strKey) {
        return properties.getProperty(strKey, "");
    }
}
