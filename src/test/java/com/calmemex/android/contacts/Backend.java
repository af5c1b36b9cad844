package com.calmemex.android.contacts;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import be.AppState;

import com.calmemex.android.App;
import com.calmemex.android.api.URL;
import com.calmemex.android.api.login.AccountLoginResponseModel;
import com.calmemex.android.api.login.LoginController;
import com.calmemex.android.api.login.LoginResponseModel;
import com.calmemex.android.database.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import md.BaseEntity;

/** The backend stand-in (stubs/server) on the port URL.BASE_URL names, and a logged-in account on it. */
final class Backend {
    static Process server;
    static final List<String> log = Collections.synchronizedList(new ArrayList<>());

    static void start() throws Exception {
        String bin = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(bin, "-cp", System.getProperty("java.class.path"), "standin.Backend",
                String.valueOf(java.net.URI.create(URL.BASE_URL).getPort())).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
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

    static void stop() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** A fresh store and an account logged in through the login screens' controller calls. */
    static void logIn() {
        assumeTrue("ObjectBox serves its native library for x86_64 only",
                System.getProperty("os.arch").matches("amd64|x86_64"));
        BaseEntity.deleteAll();
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
        AppState.refreshCurrentUser();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((App) RuntimeEnvironment.getApplication()).currentActivity = activity;
        List<Object[]> answers = Collections.synchronizedList(new ArrayList<>());
        LoginController login = new LoginController(activity);
        login.setOnConnectDoneListener((response, event) -> answers.add(new Object[]{response, event}));
        await(() -> AppState.connection.isConnected(false));
        String mobile = "0912" + (1000000 + new java.util.Random().nextInt(8999999));
        login.requestSMSCode(mobile, 98);
        answer(answers, "mobile_check");
        Pattern pattern = Pattern.compile("login code for " + mobile + ": (\\d+)");
        String[] code = new String[1];
        await(() -> {
            synchronized (log) {
                for (String line : log) {
                    Matcher m = pattern.matcher(line);
                    if (m.find()) code[0] = m.group(1);
                }
            }
            return code[0] != null;
        });
        login.verifyCode(mobile, null, 98, code[0]);
        LoginResponseModel verified = answer(answers, "verify_check");
        login.accountLogin(verified.getAccounts().get(0), mobile, 98);
        Backend.<AccountLoginResponseModel>answer(answers, "account_login").getAccount().toUser(true);
        AppState.refreshCurrentUser();
    }

    @SuppressWarnings("unchecked")
    static <T> T answer(List<Object[]> answers, String event) {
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
        throw new AssertionError("timed out; server log:\n" + String.join("\n", log));
    }
}
