package com.calmemex.android.settings;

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

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import be.AppState;
import md.BaseEntity;

/** Starts the backend stand-in (stubs/server) for the class and logs a new account in before each test. */
public abstract class LoggedInServerTest {

    static Process server;
    static final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());

    Activity activity;
    final List<Object[]> answers = Collections.synchronizedList(new ArrayList<>());
    String mobile;

    @BeforeClass
    public static void startServer() throws Exception {
        int port = java.net.URI.create(URL.BASE_URL).getPort();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "standin.Backend", String.valueOf(port))
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(),
                    StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) serverLog.add(line);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        long end = System.currentTimeMillis() + 30000;
        while (serverLog.stream().noneMatch(l -> l.contains("listening on")) && System.currentTimeMillis() < end)
            Thread.sleep(50);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    @Before
    public void logIn() {
        assumeTrue("ObjectBox serves its native library for x86_64 only",
                System.getProperty("os.arch").matches("amd64|x86_64"));
        BaseEntity.deleteAll();
        AppState.refreshCurrentUser();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((App) RuntimeEnvironment.getApplication()).currentActivity = activity;
        mobile = "0912" + (1000000 + new Random().nextInt(8999999));
        accountLogin();
    }

    /** The login screen's requests; each one adds a device to the account. */
    void accountLogin() {
        LoginController login = controller(new LoginController(activity));
        login.requestSMSCode(mobile, 98);
        answer("mobile_check");
        login.verifyCode(mobile, null, 98, codeFor(mobile));
        LoginResponseModel verified = answer("verify_check");
        login.accountLogin(verified.getAccounts().get(0), mobile, 98);
        this.<AccountLoginResponseModel>answer("account_login").getAccount().toUser(true);
    }

    @After
    public void closeSocket() {
        if (AppState.connection != null) AppState.connection.getSocket().close();
    }

    <C extends Controller> C controller(C controller) {
        controller.setOnConnectDoneListener((response, event) -> answers.add(new Object[]{response, event}));
        await(() -> AppState.connection.isConnected(false));
        return controller;
    }

    @SuppressWarnings("unchecked")
    <T> T answer(String event) {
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

    static String codeFor(String mobile) {
        Pattern pattern = Pattern.compile("login code for " + mobile + ": (\\d+)");
        String[] code = new String[1];
        await(() -> {
            synchronized (serverLog) {
                for (String line : serverLog) {
                    Matcher m = pattern.matcher(line);
                    if (m.find()) code[0] = m.group(1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    static void await(BooleanSupplier condition) {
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
        throw new AssertionError("timed out");
    }
}
