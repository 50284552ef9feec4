/*
 * Stand-in for the Krq config server, in stubs/: it answers ad/getAdConfig and ad/getGameInfo on
 * loopback from a data file of apps, the way KrqSdkHttp and KrqHttpUtils expect. Not part of the
 * SDK jar.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The data file maps each appid to {"game": {...}, "channels": {"channel": {...}}}: the game info
 * and, per channel, the ad config, each sent as the reply's data.
 */
public class ConfigServer {

    /** The data file that the example and the tests use. */
    public static final File APPS = new File("stubs/server/apps.json");

    private final HttpServer server;
    private final JSONObject apps;

    public ConfigServer(File dataFile) throws IOException, JSONException {
        apps = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/default/ad/getAdConfig", new Handler(true));
        server.createContext("/default/ad/getGameInfo", new Handler(false));
        server.start();
    }

    /** The base url that the system property krq.config.url takes. */
    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/default/";
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject reply(boolean adConfig, JSONObject request) throws JSONException {
        JSONObject app = apps.optJSONObject(request.optString("appid"));
        JSONObject data = null;
        if (app != null && adConfig) {
            JSONObject channels = app.optJSONObject("channels");
            data = channels == null ? null : channels.optJSONObject(request.optString("channel"));
        } else if (app != null) {
            data = app.optJSONObject("game");
        }
        JSONObject reply = new JSONObject();
        if (data == null) {
            return reply.put("code", 404).put("msg", "unknown appid or channel");
        }
        return reply.put("code", 0).put("msg", "ok").put("data", data);
    }

    private class Handler implements HttpHandler {
        private final boolean adConfig;

        Handler(boolean adConfig) {
            this.adConfig = adConfig;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            byte[] body;
            int status = 200;
            try {
                body = reply(adConfig, new JSONObject(read(exchange.getRequestBody())))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                status = 400;
                body = new byte[0];
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
