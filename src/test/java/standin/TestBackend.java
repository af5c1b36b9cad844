package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Starts the backend stand-in for a test and signs an account in on it, as the login screens would. */
public final class TestBackend {

    public final Backend backend;
    public String userId;
    public String token;

    private TestBackend(Backend backend) {
        this.backend = backend;
    }

    public static TestBackend start(int port) {
        Backend backend = new Backend(port);
        backend.start();
        return new TestBackend(backend);
    }

    public void stop() {
        backend.stop();
    }

    /** An account for the mobile number, verified and logged in: its server id and device token. */
    @SuppressWarnings("unchecked")
    public TestBackend signIn(String mobile) {
        Store store = backend.store;
        synchronized (store) {
            store.handle("mobile_check", map("mobile", mobile), null);
            store.handle("verify_check", map("mobile", mobile, "code", store.codes().get(mobile)), null);
            Map<String, Object> content = (Map<String, Object>) store.handle("account_login", map("mobile", mobile), null).content;
            Map<String, Object> account = (Map<String, Object>) content.get("account");
            List<Map<String, Object>> devices = (List<Map<String, Object>>) account.get("device");
            userId = String.valueOf(account.get("_id"));
            token = String.valueOf(devices.get(devices.size() - 1).get("token"));
        }
        return this;
    }

    /** Handles an event of the signed-in account as if the app had sent it; returns the reply's content. */
    public Object send(String event, Object... keysAndValues) {
        Map<String, Object> content = map(keysAndValues);
        content.put("user_id", userId);
        synchronized (backend.store) {
            return backend.store.handle(event, content, null).content;
        }
    }

    public Map<String, Object> record(String kind, Object... keysAndValues) {
        return backend.store.record(userId, kind, map(keysAndValues));
    }

    public List<Map<String, Object>> records(String kind) {
        return backend.store.records(userId, kind);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
