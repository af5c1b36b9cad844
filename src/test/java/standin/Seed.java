package standin;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test helper: runs the backend stand-in on the port of the {@code calmemex.server} setting (one free
 * port per test JVM, so every test class's client reaches the same address) and plays the server's own
 * side of a few requests (an account logged in, records stored), straight on its Store.
 */
public final class Seed {
    private Seed() {
    }

    /** Starts the stand-in; the setting api.URL.BASE_URL reads is set to its address on the first call. */
    public static Backend start() throws Exception {
        String url = System.getProperty("calmemex.server");
        int port;
        if (url == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            System.setProperty("calmemex.server", "http://127.0.0.1:" + port + "/");
        } else {
            port = Integer.parseInt(url.replaceAll(".*:(\\d+)/?$", "$1"));
        }
        Backend backend = new Backend(port);
        backend.start();
        return backend;
    }

    /** Verifies the number and logs in: {account id, device token}. */
    public static String[] login(Backend backend, String mobile) {
        call(backend, "mobile_check", Store.map("mobile", mobile));
        call(backend, "verify_check", Store.map("mobile", mobile, "code", backend.store.codes().get(mobile)));
        Map<String, Object> account = map(call(backend, "account_login", Store.map("mobile", mobile)).get("account"));
        Object devices = account.get("device");
        Map<String, Object> device = map(((java.util.List<?>) devices).get(((java.util.List<?>) devices).size() - 1));
        return new String[]{String.valueOf(account.get("_id")), String.valueOf(device.get("token"))};
    }

    /** One request as the app sends it; the reply's content. */
    public static Map<String, Object> call(Backend backend, String event, Map<String, Object> content) {
        synchronized (backend.store) {
            Store.Reply reply = backend.store.handle(event, new LinkedHashMap<>(content), null);
            if (!reply.ok) throw new IllegalStateException(event + ": " + reply.msg);
            return map(reply.content);
        }
    }

    public static Map<String, Object> map(Object... kv) {
        return Store.map(kv);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }
}
