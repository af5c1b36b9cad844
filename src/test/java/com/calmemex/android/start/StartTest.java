/*
 * Drives the app's start from Splash against TestBackend, which setUp starts on the port named by
 * the client's base URL so that client and backend meet there. With no account, Splash opens
 * Login: the typed digits request a code, the code the backend issued is read back from its codes
 * endpoint, and typing it logs in. With an account stored, Splash opens the home; stored cards and
 * the form version decide which splash view shows. Replies and loads arrive from other threads, so
 * every wait goes through waitFor. The connection, the backend and the store are shared state that
 * tearDown releases after each test.
 */
package com.calmemex.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calmemex.android.R;
import com.calmemex.android.activity.Login;
import com.calmemex.android.activity.Splash;
import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import be.AppState;
import be.ExportState;
import standin.TestBackend;

/**
 * g2 starts at Splash (as Android starts it from the manifest), against the backend stand-in on a
 * free port of 127.0.0.1: with no account it goes to Login, where a mobile number gets a code and
 * the server's code logs in; with an account stored it goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Nine boxes hold the digits after the first two of a mobile: "09123456789" is typed as
     * "123456789", one digit per box.
     */
    private static final int[] PHONE_BOXES = {R.id.phoneNum3, R.id.phoneNum4, R.id.phoneNum5, R.id.phoneNum6,
            R.id.phoneNum7, R.id.phoneNum8, R.id.phoneNum9, R.id.phoneNum10, R.id.phoneNum11};
    /**
     * Six boxes hold the code; type fills them from the first and leaves any boxes past the code's
     * length empty.
     */
    private static final int[] CODE_BOXES = {R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6};

    private TestBackend backend;
    private int port;

    @Before
    public void setUp() throws Exception {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        // The build gives the client a free port of this machine (calmemex.server, URL.BASE_URL).
        port = new URL(com.calmemex.android.api.URL.BASE_URL).getPort();
        // The backend runs for a single test and is stopped in tearDown.
        backend = TestBackend.start(port);
    }

    @After
    public void tearDown() {
        // Each release is null-guarded because an assumption that fails in setUp leaves the
        // backend unset, and JUnit still runs this method afterwards.
        if (AppState.connection != null)
            AppState.connection.disconnect();
        if (backend != null)
            backend.stop();
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    /** Runs the main looper until the condition holds (socket replies and loads come from other threads). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s. The looper is idled before each check so that callbacks posted
        // from other threads have run, and a failed check sleeps 20 ms before trying again.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        // Reached only when the deadline passes with the condition still false.
        fail("timed out waiting for " + what);
    }

    private String codeFor(String mobile) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/standin/codes").openConnection();
        try (InputStream in = http.getInputStream()) {
            // The endpoint answers with a JSON object mapping each mobile to its code; optString
            // gives null when no code was issued for the number.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString(mobile, null);
        }
    }

    private static Intent started(android.app.Activity from, Class<?> target) throws InterruptedException {
        // A one-element array lets the lambda hand the intent out, since the locals a lambda
        // captures must be effectively final; getNextStartedActivity removes the intent it
        // returns, so each call sees the next one.
        Intent[] next = new Intent[1];
        waitFor(target.getName() + " to be started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(target.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void type(Login login, int[] boxes, String digits) {
        // Puts one character in each box; a string longer than the array runs past its end and
        // throws.
        for (int i = 0; i < digits.length(); i++)
            ((EditText) login.findViewById(boxes[i])).setText(digits.substring(i, i + 1));
    }

    /** Splash with no account stored opens Login; Login asks for a code for the number typed. */
    private Login loginAskingForCode(String mobile) throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent toLogin = started(splash, Login.class);
        // Splash finishes itself once it has handed over to Login.
        assertTrue(splash.isFinishing());

        Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
        // Login's controller starts the connection; the number is sent once it is up.
        waitFor("the connection", () -> AppState.connection.isConnected(false));
        type(login, PHONE_BOXES, mobile.substring(2));
        login.findViewById(R.id.request_code_btn).performClick();
        waitFor("the code panel", () -> login.findViewById(R.id.code_lt).getVisibility() == View.VISIBLE);
        // The code panel echoes the whole mobile, including the two leading digits that were never
        // typed.
        assertEquals(mobile, login.userPhoneTextView.getText().toString());
        return login;
    }

    /** Whether a text view of the screen (a snackbar's too) shows the text. */
    private static boolean shows(android.app.Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, and searching from
        // the decor view also reaches a snackbar shown in the window.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void noAccountSplashOpensLoginAndTheServersCodeLogsIn() throws Exception {
        Login login = loginAskingForCode("09123456789");
        String code = codeFor("09123456789");
        assertNotNull("the server made a code for the number", code);

        type(login, CODE_BOXES, code);
        login.findViewById(R.id.verify_code_btn).performClick();
        // Waits until the server has accepted the code and an active account is stored; started
        // below then checks that Login opens the home.
        waitFor("the account to be stored", () -> User.findActive() != null);
        assertEquals("09123456789", User.findActive().mobile);
        started(login, ShelvesList.class);
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndLogsNobodyIn() throws Exception {
        Login login = loginAskingForCode("09120000001");
        String code = codeFor("09120000001");
        // Picks a code that cannot match: "22222" when the server's code is "11111", and "11111"
        // otherwise.
        String wrong = code.equals("11111") ? "22222" : "11111";

        type(login, CODE_BOXES, wrong);
        login.findViewById(R.id.verify_code_btn).performClick();
        // The message is the backend's reply to the wrong code; the test waits for it to appear
        // anywhere in the window.
        waitFor("the server's message", () -> shows(login, "the code is wrong"));
        assertNull(User.findActive());
        // With no account stored and no next screen started, Login stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyNumberIsRefusedBeforeSending() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Login login = Robolectric.buildActivity(Login.class, started(splash, Login.class)).setup().get();
        // No digits were typed, so the device refuses the request and shows a toast.
        login.findViewById(R.id.request_code_btn).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phone_input_error),
                ShadowToast.getTextOfLatestToast());
        // Gives any request that had been sent 300 ms to reach the backend; the codes map is still
        // "{}", which shows that none was sent.
        Thread.sleep(300);
        assertEquals("{}", backendCodes());
    }

    private String backendCodes() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/standin/codes").openConnection();
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void withCardsStoredAndCurrentFormsSplashLoadsLocallyBehindItsImage() throws Exception {
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
        // With one stored card and the default settings, Splash loads locally and shows its static
        // image instead of the animated logo.
        new BaseCard(0, "card", 1, 1, false).put();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Both runs still end at Login, since no account is stored.
        started(splash, Login.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.anim_logo).getVisibility());

        // Forms of another version load in full again, with the animations.
        AppState.settings.formVersion = ExportState.formVersion + 1;
        // The changed version is stored before the second Splash is built.
        AppState.settings.put();
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        started(again, Login.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.anim_logo).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void withAnAccountStoredSplashGoesHome() throws Exception {
        User user = new User();
        user.serverId = "acc-1";
        user.mobile = "09123456789";
        // The user is stored as current and logged in; with this account in place, Splash opens
        // the home instead of Login and finishes.
        user.userType = UserType.USER;
        user.current = true;
        user.loggedIn = true;
        user.put();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        started(splash, ShelvesList.class);
        assertTrue(splash.isFinishing());
    }
}
