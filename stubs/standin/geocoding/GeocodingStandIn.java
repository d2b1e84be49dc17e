// Stand-in for the reverse geocoding web API that com.cyneren.coordinatetracker.CoordinateService
// calls (GET <path>/maps/api/geocode/json?latlng=<lat>,<lng>&key=...), which can't be had here:
// it answers on loopback from the coordinates it is given, with one result whose address names
// them. The key parameter is neither checked nor kept. JDK only, so it also runs on its own:
//   java stubs/standin/geocoding/GeocodingStandIn.java [--port 8587]
// The app reads its address from the JVM setting notate.geocoding.url (the printed address).
package standin.geocoding;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class GeocodingStandIn {
    /** The JVM setting that points the app at this server. */
    public static final String SETTING = "notate.geocoding.url";

    private HttpServer mServer;

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        mServer.createContext("/maps/api/geocode/json", this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GeocodingStandIn server = new GeocodingStandIn();
        server.start(args.length > 1 && args[0].equals("--port") ? Integer.parseInt(args[1]) : 8587);
        System.out.println("Geocoding stand-in at " + server.getUrl() + " (-D" + SETTING + "=" + server.getUrl() + ")");
    }

    /** The address the stand-in gives for a place. */
    public static String address(double latitude, double longitude) {
        return String.format(Locale.US, "%.4f %s, %.4f %s", Math.abs(latitude), latitude < 0 ? "S" : "N",
                Math.abs(longitude), longitude < 0 ? "W" : "E");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String latlng = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("latlng=")) latlng = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
        }
        String body;
        try {
            String[] parts = latlng.split(",");
            String address = address(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            body = "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + address + "\"}]}";
        } catch (RuntimeException e) {
            body = "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
