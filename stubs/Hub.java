// Stand-in for the remote hub, which can't be had here: answers, on localhost, the W3C WebDriver
// calls of RemoteWebDriver under any path prefix, and prints a line for each. java stubs/Hub.java PORT
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.UUID;

public class Hub {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes());
            String value = "null";
            if (path.endsWith("/session")) {
                String id = UUID.randomUUID().toString();
                System.out.println(id + " new session " + body);
                value = "{\"sessionId\": \"" + id + "\", \"capabilities\": {}}";
            } else {
                String id = path.replaceAll(".*/session/([^/]+).*", "$1");
                System.out.println(id + " " + (path.endsWith("/execute/sync") ? body : "closed"));
            }
            byte[] response = ("{\"value\": " + value + "}").getBytes();
            exchange.sendResponseHeaders(200, response.length);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        server.start();
    }
}
