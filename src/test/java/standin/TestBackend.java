package standin;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calmemex.android.App;
import com.calmemex.android.api.Controller;
import com.calmemex.android.api.URL;
import com.calmemex.android.api.login.AccountLoginResponseModel;
import com.calmemex.android.api.login.LoginController;
import com.calmemex.android.api.login.LoginResponseModel;
import com.calmemex.android.database.Settings;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import be.AppState;
import md.BaseEntity;

/**
 * The backend stand-in (stubs/server) on the port URL.BASE_URL names, for tests. Either in this JVM
 * ({@link #start()}), with an account signed in straight on its Store ({@link #signIn}), or as a process of its
 * own ({@link #process()}), with an account logged in through the login screens' controller calls ({@link #logIn}).
 */
public final class TestBackend implements TestRule {

    public final Backend backend;
    public String userId;
    public String token;

    /** The process's output lines (login codes, events). */
    public static final List<String> log = new CopyOnWriteArrayList<>();
    static Process process;

    public Activity activity;
    public String mobile;
    public final List<Object[]> answers = Collections.synchronizedList(new ArrayList<>());

    private TestBackend(Backend backend) {
        this.backend = backend;
    }

    /** In this JVM, on the port of the setting URL.BASE_URL reads (a free one is set if none is). */
    public static TestBackend start() throws Exception {
        synchronized (TestBackend.class) {
            if (System.getProperty("calmemex.server") == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    System.setProperty("calmemex.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
                }
            }
        }
        return start(Integer.parseInt(URL.BASE_URL.replaceAll(".*:(\\d+)/?$", "$1")));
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
        return reply(event, keysAndValues).content;
    }

    /** As {@link #send}, for a request that must succeed. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> call(String event, Object... keysAndValues) {
        Store.Reply reply = reply(event, keysAndValues);
        if (!reply.ok) throw new IllegalStateException(event + ": " + reply.msg);
        return (Map<String, Object>) reply.content;
    }

    private Store.Reply reply(String event, Object... keysAndValues) {
        Map<String, Object> content = map(keysAndValues);
        content.put("user_id", userId);
        synchronized (backend.store) {
            return backend.store.handle(event, content, null);
        }
    }

    public Map<String, Object> record(String kind, Object... keysAndValues) {
        return backend.store.record(userId, kind, map(keysAndValues));
    }

    public List<Map<String, Object>> records(String kind) {
        return backend.store.records(userId, kind);
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // --- the stand-in as a process of its own, which the app's connection reaches ----------------------

    /** A class rule: the process runs for the test class. */
    public static TestRule process() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                int port = java.net.URI.create(URL.BASE_URL).getPort();
                process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                        System.getProperty("java.class.path"), "standin.Backend", String.valueOf(port))
                        .redirectErrorStream(true).start();
                Process started = process;
                Thread reader = new Thread(() -> {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(started.getInputStream(),
                            StandardCharsets.UTF_8))) {
                        for (String line; (line = in.readLine()) != null; ) log.add(line);
                    } catch (Exception ignored) {
                    }
                });
                reader.setDaemon(true);
                reader.start();
                long end = System.currentTimeMillis() + 30000;
                while (log.stream().noneMatch(l -> l.contains("listening on")) && System.currentTimeMillis() < end)
                    Thread.sleep(50);
            }

            @Override
            protected void after() {
                process.destroy();
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** The app's side of a session on the process: replies come to {@link #answers} through {@link #controller}. */
    public static TestBackend session(Activity activity) {
        TestBackend session = new TestBackend(null);
        session.activity = activity;
        return session;
    }

    /**
     * A fresh store and a new account logged in through the login screens' controller calls; with
     * {@code settings}, the default settings stored first and the current user read again after.
     */
    public static TestBackend logIn(boolean settings) {
        TestBackend session = new TestBackend(null);
        session.logInFresh(settings);
        return session;
    }

    /** A rule: before each test a new account logged in as {@code logIn(false)}, after it the socket closed. */
    public static TestBackend loggedIn() {
        return new TestBackend(null);
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                logInFresh(false);
                try {
                    base.evaluate();
                } finally {
                    if (AppState.connection != null) AppState.connection.getSocket().close();
                }
            }
        };
    }

    private void logInFresh(boolean settings) {
        assumeTrue("ObjectBox serves its native library for x86_64 only",
                System.getProperty("os.arch").matches("amd64|x86_64"));
        BaseEntity.deleteAll();
        if (settings) Settings.insertDefaults(RuntimeEnvironment.getApplication());
        AppState.refreshCurrentUser();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((App) RuntimeEnvironment.getApplication()).currentActivity = activity;
        mobile = newMobile();
        accountLogin();
        if (settings) AppState.refreshCurrentUser();
    }

    /** The login screen's requests; each one adds a device to the account. */
    public void accountLogin() {
        LoginController login = controller(new LoginController(activity));
        login.requestSMSCode(mobile, 98);
        answer("mobile_check");
        login.verifyCode(mobile, null, 98, codeFor(mobile));
        LoginResponseModel verified = answer("verify_check");
        login.accountLogin(verified.getAccounts().get(0), mobile, 98);
        this.<AccountLoginResponseModel>answer("account_login").getAccount().toUser(true);
    }

    public <C extends Controller> C controller(C controller) {
        controller.setOnConnectDoneListener((response, event) -> answers.add(new Object[]{response, event}));
        await(() -> AppState.connection.isConnected(false));
        return controller;
    }

    /** The first reply to the event that has come (waits for it), taken off the list. */
    @SuppressWarnings("unchecked")
    public <T> T answer(String event) {
        Object[][] found = new Object[1][];
        await(() -> {
            synchronized (answers) {
                for (Object[] a : answers)
                    if (a[1].equals(event)) {
                        found[0] = a;
                        answers.remove(a);
                        return true;
                    }
            }
            return false;
        });
        return (T) found[0][0];
    }

    /** The login code that the process logged for the number. */
    public static String codeFor(String mobile) {
        Pattern pattern = Pattern.compile("login code for " + mobile + ": (\\d+)");
        String[] code = new String[1];
        await(() -> {
            for (String line : log) {
                Matcher m = pattern.matcher(line);
                if (m.find()) code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    public static String newMobile() {
        return "0912" + (1000000 + new Random().nextInt(8999999));
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out; server log:\n" + String.join("\n", log));
    }
}
