// Stand-in for the app's server, on localhost:8080: answers /config with config.json, logs the request.
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/config", exchange -> {
            System.out.println(exchange.getRequestURI());
            byte[] body = Files.readAllBytes(Paths.get("stubs/server/config.json"));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
