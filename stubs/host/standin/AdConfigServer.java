// Stand-in for the ad-config server, which this machine cannot reach: an HTTP server on 127.0.0.1
// that answers the app's two POSTs, Splash_Screen's config and PhotoApp's start-ad list, from
// answers keyed by the request path and then by the posted packagename (stubs/adconfig.json holds
// the app's own). An unknown package gets {"success":0}. start() points the app's settings at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdConfigServer {
    private final JSONObject answers;
    private HttpServer server;

    public AdConfigServer(JSONObject answers) {
        this.answers = answers;
    }

    /** The answers in stubs/adconfig.json, read from the project folder. */
    public static JSONObject readData() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/adconfig.json")), StandardCharsets.UTF_8));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("adconfig.url", base + "/projectmanage/manage/adserviceapi.php");
        System.setProperty("startads.url", base + "/localads/getalladsnew.php");
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String packageName = "";
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8).equals("packagename")) {
                packageName = URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        JSONObject byPackage = answers.optJSONObject(exchange.getRequestURI().getPath());
        if (byPackage == null || !"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JSONObject answer = byPackage.optJSONObject(packageName);
        byte[] out = (answer == null ? "{\"success\":0}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }
}
