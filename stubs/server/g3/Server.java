/*
 * Stand-in for the g3 server (the older native app's REST server, which can't be had). Plain JDK
 * HttpServer bound to 127.0.0.1: every endpoint is POST /<name>[?model=<action>] with the body
 * {"json": "<request JSON>"}, answered {ok, message, result}; POST /uploadFile takes a multipart
 * upload and answers the stored picture's name (PhotoName). Data lives in memory (Store), per
 * account. Read-outs of its own: GET /standin/codes (login codes by mobile), and GET of stored
 * pictures and made files under images/, files/. Test-scope code only: it never ships with the app.
 *
 * Start: see README ("g3's server stand-in"); args: [port] (default 3300).
 */
package g3;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Server {

    public final Store store = new Store();
    private final HttpServer http;
    private final int port;

    public Server(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    public static void main(String[] args) throws IOException {
        new Server(args.length > 0 ? Integer.parseInt(args[0]) : 3300).start();
    }

    public void start() {
        http.start();
        Store.log("listening on http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] out = path.equals("standin/codes") ? new Gson().toJson(store.codes()).getBytes(StandardCharsets.UTF_8)
                        : store.download(path);
                send(exchange, out == null ? 404 : 200, out == null ? new byte[0] : out);
                return;
            }
            Store.Reply reply;
            if (path.equals("uploadFile")) {
                reply = store.upload(multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                JsonObject wrapper = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject request = JsonParser.parseString(wrapper.get("json").getAsString()).getAsJsonObject();
                String query = exchange.getRequestURI().getRawQuery();
                String model = query != null && query.startsWith("model=")
                        ? java.net.URLDecoder.decode(query.substring(6), "UTF-8") : null;
                synchronized (store) {
                    reply = store.handle(path, model, request);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("ok", reply.ok);
            answer.addProperty("message", reply.message);
            answer.add("result", reply.result);
            Store.log(path + " -> " + reply.ok + " " + reply.message);
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 400, ("{\"ok\":false,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The parts of a multipart/form-data body by name: text as String, a file part as byte[] (its file name under "filename:<name>"). */
    static Map<String, Object> multipart(String contentType, byte[] body) {
        Map<String, Object> parts = new LinkedHashMap<>();
        String boundary = "--" + contentType.replaceFirst(".*boundary=", "").replace("\"", "");
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, mark, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                parts.put(name, content);
                parts.put("filename:" + name, headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                parts.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
