// Stand-in for Elite Lighting's web service: answers the plug-in's requests from its own data file.
package eliteservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class EliteServer implements HttpHandler {
    static EliteServer server;
    final Set<String> setKeys = ConcurrentHashMap.newKeySet();
    JSONObject data;

    public static void main(String[] args) throws Exception {
        serve(args.length > 0 ? args[0] : "stubs/elite-data.json");
        System.out.println("Elite web service stand-in on 127.0.0.1, ports 80 and 443");
    }

    /** Starts the server once in this process, then (re)loads its data. */
    public static synchronized void serve(String strDataFile) throws Exception {
        if (server == null) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/elite.p12"))) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = new EliteServer();
            for (HttpServer http : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
                http.createContext("/", server);
                http.start();
            }
        }
        server.data = new JSONObject(Files.readString(Path.of(strDataFile)));
    }

    public void handle(HttpExchange ex) {
        try (ex) {
            Object answer;
            try {
                answer = answer(ex);
            } catch (Exception e) {
                answer = 500;
            }
            byte[] body = (answer instanceof Integer ? "{\"error\":" + answer + "}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(answer instanceof Integer ? (Integer) answer : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The reply to one request: JSON or text, or an Integer HTTP error status. */
    Object answer(HttpExchange ex) throws Exception {
        String[] astrPath = ex.getRequestURI().getPath().substring(1).split("/", -1);
        HashMap<String, String> hmQuery = new HashMap<>();
        // login reads its form from the request body, and only over https
        String strQuery = !astrPath[0].equals("login") ? ex.getRequestURI().getRawQuery()
                : ex instanceof HttpsExchange ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
        for (String strPair : strQuery == null ? new String[0] : strQuery.split("&")) {
            String[] astr = strPair.split("=", 2);
            hmQuery.put(astr[0], astr.length < 2 ? "" : URLDecoder.decode(astr[1], StandardCharsets.UTF_8));
        }
        String strAuthorization = ex.getRequestHeaders().getFirst("authorization");
        JSONObject products = data.getJSONObject("products");

        if (astrPath[0].equals("login")) {
            for (Object o : data.getJSONArray("users")) {
                JSONObject user = (JSONObject) o;
                if (user.getString("email").equalsIgnoreCase(hmQuery.get("email")) && user.getString("password").equals(hmQuery.get("password"))) {
                    String strKey = UUID.randomUUID().toString();
                    setKeys.add(strKey);
                    return new JSONObject().put("status", "success").put("api_key", strKey);
                }
            }
            return new JSONObject().put("status", "invalid credentials");
        }
        if (astrPath[0].equals("configurator") && astrPath.length == 2) {
            JSONObject configurator = data.getJSONObject("configurator");
            String strBasic = "Basic " + Base64.getEncoder().encodeToString((configurator.getString("user") + ":"
                    + configurator.getString("password")).getBytes(StandardCharsets.UTF_8));
            if (!strBasic.equals(strAuthorization)) return 401;
            return configurator.getJSONObject("files").has(astrPath[1]) ? configurator.getJSONObject("files").getString(astrPath[1]) : 404;
        }
        if (!astrPath[0].equals("api") || astrPath.length < 2) return 404;
        if (astrPath[1].equals("products") && astrPath.length == 3 && astrPath[2].equals("search")) {
            JSONArray found = new JSONArray();
            for (String strPart : products.keySet()) {
                if (strPart.toUpperCase().startsWith(hmQuery.getOrDefault("part", "").toUpperCase())) found.put(new JSONObject().put("product_id", strPart));
            }
            return new JSONObject().put("data", found);
        }
        if (strAuthorization == null || !strAuthorization.startsWith("Bearer ") || !setKeys.contains(strAuthorization.substring(7))) return 401;

        if (astrPath[1].equals("products") && astrPath.length >= 3) {
            JSONObject product = products.optJSONObject(astrPath[2]);
            if (product == null) return 404;
            if (astrPath.length == 3) {
                return new JSONArray().put(new JSONObject().put("stock_type", product.get("stock_type")).put("available", product.get("available")));
            }
            if (astrPath.length != 6 || !astrPath[3].equals("prices") || !astrPath[4].equals("customers")) return 404;
            JSONObject prices = new JSONObject(product.toString());
            prices.remove("available");
            prices.remove("customers");
            JSONObject customer = product.optJSONObject("customers", new JSONObject()).optJSONObject(astrPath[5]);
            for (String strKey : customer == null ? Set.<String>of() : customer.keySet()) {
                prices.put(strKey, customer.get(strKey));
            }
            return new JSONArray().put(prices);
        }
        if (astrPath[1].equals("reporders")) {
            DateTimeFormatter fmt = DateTimeFormatter.ofPattern("MM/dd/yyyy");
            LocalDate dateStart = LocalDate.parse(hmQuery.get("start"), fmt);
            LocalDate dateEnd = LocalDate.parse(hmQuery.get("end"), fmt);
            JSONArray changed = new JSONArray();
            for (Object o : data.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                LocalDate dateChanged = LocalDate.now().minusDays(order.getInt("days_ago"));
                if (!dateChanged.isBefore(dateStart) && !dateChanged.isAfter(dateEnd)) {
                    changed.put(new JSONObject(order, "so_id", "oasis_ref_id", "oasis_dbid", "po_number"));
                }
            }
            return changed;
        }
        for (Object o : data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            JSONArray shipments = order.optJSONArray("shipments", new JSONArray());
            if (astrPath[1].equals("orders") && astrPath.length == 4 && order.getString("so_id").equals(astrPath[2])) {
                if (astrPath[3].equals("shipments")) {
                    JSONArray ids = new JSONArray();
                    shipments.forEach(shipment -> ids.put(new JSONObject((JSONObject) shipment, "ship_id")));
                    return ids;
                }
                JSONObject esds = new JSONObject(order.optJSONObject("esds", new JSONObject().put("date", "")).toString());
                return astrPath[3].equals("esds") ? esds.put("so_id", order.get("so_id")).put("ordered_items", esds.optJSONArray("ordered_items", new JSONArray())) : 404;
            }
            for (Object shipment : shipments) {
                if (astrPath[1].equals("shipments") && astrPath.length == 3 && ((JSONObject) shipment).getString("ship_id").equals(astrPath[2])) {
                    return new JSONObject(shipment.toString()).put("so_number", order.get("so_id"));
                }
            }
        }
        return 404;
    }
}
