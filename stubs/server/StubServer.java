// Stands in for the app maker's server, which can't be had: records each feedback POST and answers
// it with JSON, and serves files (virus data, the app conf file, their descriptors) from a folder.
// Start: java server.StubServer <port> <folder>   (the app reaches it only through the URLs in its config)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
    /** One recorded POST: path, query string (the app's common parameters) and body. */
    public static class Post {
        public final String path;
        public final String query;
        public final String body;

        Post(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final File folder;
    private final List<Post> posts = new ArrayList<>();
    private HttpServer server;

    public StubServer(File folder) {
        this.folder = folder;
    }

    /** Port 0 picks a free port; see getPort(). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Post> getPosts() {
        return new ArrayList<>(posts);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = HttpURLConnection.HTTP_OK;
        byte[] answer;
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            synchronized (this) {
                posts.add(new Post(path, query, body));
                Files.write(new File(folder, "posts.log").toPath(),
                        (path + "?" + query + "\t" + body + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            answer = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            File file = new File(folder, path);
            if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                status = HttpURLConnection.HTTP_NOT_FOUND;
                answer = "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server/www"));
        stub.start(Integer.parseInt(args[0]));
        System.out.println("Stub server on port " + stub.getPort() + " serving " + stub.folder.getAbsolutePath());
    }
}
