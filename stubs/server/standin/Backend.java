/*
 * Stand-in for the g2 backend (the app's socket.io server, which can't be had). It speaks the
 * protocol of shared/analysis/N2-protocol.md on com.corundumstudio.socketio:netty-socketio: every
 * request is one JSON object {platform, lang, v, content, payload}; the answer goes out on
 * "<event>_result" as base64 of gzip of {ok, timestamp, message{code, msg}, content, payload}, with
 * the request's payload echoed. Data is kept in memory by Store; HttpSide serves POST file/upload and
 * the stand-in's own read-outs (login codes). Test-scope code only: it never ships with the app.
 *
 * Start: see README ("Starting the program"); args: [port] (default 3000), binds 127.0.0.1 only.
 */
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.channel.ChannelPipeline;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class Backend {

    static final ObjectMapper JSON = new ObjectMapper();

    final Store store = new Store();
    private final SocketIOServer server;
    private final int port;

    public Backend(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxHttpContentLength(8 * 1024 * 1024);
        config.setMaxFramePayloadLength(8 * 1024 * 1024);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        HttpSide http = new HttpSide(store);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                // after the compressor, which must see each request that gets a response
                pipeline.addAfter(pipeline.get(HTTP_COMPRESSION) != null ? HTTP_COMPRESSION : HTTP_AGGREGATOR,
                        "standin-http", http);
            }
        });
        for (String event : Store.EVENTS)
            server.addEventListener(event, Map.class, (client, data, ack) -> onEvent(client, event, data));
        server.addConnectListener(client -> Store.log("connect " + client.getSessionId()));
        server.addDisconnectListener(client -> Store.log("disconnect " + client.getSessionId()));
    }

    public void start() {
        server.start();
        Store.log("listening on http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private void onEvent(SocketIOClient client, String event, Map<?, ?> data) {
        Map<String, Object> request = (Map<String, Object>) data;
        Map<String, Object> content = request.get("content") instanceof Map
                ? (Map<String, Object>) request.get("content") : new LinkedHashMap<>();
        Store.log("event " + event + " " + write(content));
        switch (event) {
            case "join":
                if (content.get("user_id") != null) client.joinRoom(String.valueOf(content.get("user_id")));
                return;
            case "leave":
                if (content.get("user_id") != null) client.leaveRoom(String.valueOf(content.get("user_id")));
                return;
            default:
        }
        Store.Reply reply;
        synchronized (store) {
            try {
                reply = store.handle(event, content, request.get("payload"));
            } catch (Store.Refused refused) {
                reply = Store.Reply.refused(refused.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Store.Reply.refused("server error: " + e);
            }
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("ok", reply.ok);
        envelope.put("timestamp", store.now());
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", reply.ok ? 200 : 400);
        message.put("msg", reply.msg);
        envelope.put("message", message);
        envelope.put("content", reply.content);
        envelope.put("payload", request.get("payload"));
        if (reply.extra != null) envelope.putAll(reply.extra);
        client.sendEvent(event + "_result", pack(write(envelope)));
    }

    static String write(Object value) {
        try {
            return JSON.writeValueAsString(value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** base64(gzip(UTF-8 json)), as the client's Connection.decompress reads it. */
    static String pack(String json) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        Backend backend = new Backend(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        backend.start();
        Thread.currentThread().join();
    }
}
