package standin;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Test access to the server stand-in: a port for this JVM, an account signed in, and what it holds. */
public final class StandinAccess {

    private StandinAccess() {
    }

    /**
     * The port of this JVM's stand-in: a free one, unless URL.BASE_URL was read before (it reads the
     * setting once), then the port it holds.
     */
    public static synchronized int port() throws Exception {
        if (System.getProperty("calmemex.server") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("calmemex.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            }
        }
        return Integer.parseInt(com.calmemex.android.api.URL.BASE_URL.replaceAll(".*:(\\d+)/?$", "$1"));
    }

    /** Signs an account in by code as the app does; returns its _id and the device token. */
    @SuppressWarnings("unchecked")
    public static String[] signIn(Backend backend, String mobile) {
        synchronized (backend.store) {
            backend.store.handle("mobile_check", map("mobile", mobile), null);
            backend.store.handle("verify_check", map("mobile", mobile, "code", backend.store.codes().get(mobile)), null);
            Map<String, Object> account = (Map<String, Object>) ((Map<String, Object>)
                    backend.store.handle("account_login", map("mobile", mobile), null).content).get("account");
            List<Map<String, Object>> devices = (List<Map<String, Object>>) account.get("device");
            return new String[]{(String) account.get("_id"), (String) devices.get(devices.size() - 1).get("token")};
        }
    }

    /** What the stand-in answers an account's event with (its content). */
    public static Object content(Backend backend, String event, Map<String, Object> content) {
        synchronized (backend.store) {
            return backend.store.handle(event, content, null).content;
        }
    }

    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
