// Stand-in for the live streaming server's far end (the streaming server can't be had): the bandwidth check's endpoint, on this machine.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Random;

/**
 * The streaming SDK's bandwidth check talks to port 5080 of the stream host:
 * GET /bandwidthdetection/detect sends a block of data to time, POST takes the uploaded block.
 * One per process, started on first use on a loopback address of its own (127.x.y.z), so runs
 * side by side on one machine do not share the fixed port.
 */
final class BandwidthServer {
    static final int PORT = 5080;
    private static final byte[] BLOCK = new byte[64 * 1024];
    private static String host;

    static {
        Arrays.fill(BLOCK, (byte) 'x');
    }

    private BandwidthServer() {
    }

    /** The stand-in's address, starting it when it is not running yet. */
    static synchronized String host() {
        if (host != null) return host;
        Random random = new Random();
        for (int attempt = 0; ; attempt++) {
            String address = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), PORT), 0);
                server.createContext("/bandwidthdetection/detect", BandwidthServer::detect);
                server.start();
                return host = address;
            } catch (BindException e) {
                if (attempt == 9) throw new IllegalStateException("No free loopback address for the bandwidth check", e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void detect(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            try (InputStream in = ex.getRequestBody()) {
                in.readAllBytes();
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, BLOCK.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(BLOCK);
        }
    }
}
