// Stand-in for the host's URL encoding helpers (UTF-8).
package norian.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * URL-encodes and decodes strings as UTF-8.
 */
public class Internet {
    public static String url_encode(String str) {
        return URLEncoder.encode(str, StandardCharsets.UTF_8);
    }

    public static String url_decode(String str) {
        return URLDecoder.decode(str, StandardCharsets.UTF_8);
    }
}
