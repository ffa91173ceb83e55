/*
 * Score-server stand-in: the game's online score server is not available, so this small HTTP
 * server takes its place for the README's run and the tests. It keeps the scores sent to it in
 * memory and ranks them.
 *   POST <any path>  body "name TAB score"  -> stores it, answers "OK"
 *   GET  <any path>                          -> the top ten, best first, one "name TAB score" a line
 * Start: java stubs/ScoreServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
    static final List<String[]> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("score server on port " + port);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        StringBuilder answer = new StringBuilder();
        int status = 200;
        if (exchange.getRequestMethod().equals("POST")) {
            String[] entry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim().split("\t");
            try {
                Integer.parseInt(entry[1]);
                scores.add(entry);
                scores.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
                answer.append("OK");
            } catch (RuntimeException e) {
                status = 400;
                answer.append("bad score");
            }
        } else {
            for (int i = 0; i < scores.size() && i < 10; i++) {
                answer.append(scores.get(i)[0]).append('\t').append(scores.get(i)[1]).append('\n');
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
