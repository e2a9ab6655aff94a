// Stand-in for the host's configurator transports: HTTP(S) GET with basic authentication.
package ingen.oasis.sd3;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

public class TransportFactory {
    public static TransportFactory getInstance() {
        return new TransportFactory();
    }

    public ITransport getTransport(String strURL, String strUser, String strPassword) {
        if (!strURL.matches("(?i)https?://.*")) return null;
        return strName -> {
            HttpURLConnection conn = (HttpURLConnection) new URL(strURL.replaceAll("/+$", "") + "/" + strName).openConnection();
            conn.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString((strUser + ":" + strPassword).getBytes(StandardCharsets.UTF_8)));
            if (conn.getResponseCode() == 404) return null;
            File file = File.createTempFile("sd3", strName);
            try (InputStream in = conn.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        };
    }
}
