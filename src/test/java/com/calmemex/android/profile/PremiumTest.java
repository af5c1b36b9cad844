/*
 * Robolectric tests for the Premium screen, and for the file list sending an agent without access
 * to it. The first test waits for the plan text, clicks pay and checks the userid and payment
 * query parameters of the VIEW intent. It then checks that the current user still gets the expired
 * error when adding. The second test makes the current user an agent with access 0, saves two
 * toggles and a Calmemex record, and runs a spoken command in FileList until Premium is started.
 */
package com.calmemex.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calmemex.android.Activities.Premium;
import com.calmemex.android.R;
import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.enums.UserType;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.snackbar.Snackbar;

import java.time.Duration;
import java.util.List;

import be.AppState;

import standin.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    @Test
    public void showsThePlanFromTheServerAndOpensItsPaymentPageWhileAddingStaysClosed() {
        Settings.insertDefaults(RuntimeEnvironment.getApplication()); // the theme, as Splash stores it
        // Called after the insert and before the screen is built, so the stored settings are in
        // place when Premium is created.
        AppState.notifyChanged();
        Premium screen = Robolectric.buildActivity(Premium.class).setup().get();
        ZTextView discount = screen.findViewById(R.id.txtDiscount);
        // the stand-in's plan: 500,000 with 400,000 off-price
        TestBackend.await(() -> discount.getText().toString().contains("500,000"));
        ZButton pay = screen.findViewById(R.id.btn);
        pay.performClick();

        // The pay click opens a plain VIEW intent whose URI carries the user's server id as userid
        // and payment=1.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri uri = page.getData();
        assertEquals(User.getCurrentServerId(), uri.getQueryParameter("userid"));
        assertEquals("1", uri.getQueryParameter("payment"));
        // nothing answers paid: the account has no paid time, so adding files stays closed
        String error = User.getCurrentUser().getAddError(screen);
        // The error text doubles as the failure message, so a mismatch shows what was actually
        // returned.
        assertTrue(error, error.equals(screen.getString(R.string.user_expired_error, "شما")));
    }

    @Test
    public void theFileListOpensItWhenAnAgentWithoutAccessAsksToAddAFile() {
        // The current user becomes an agent with access 0, which is the case where asking to add a
        // file is expected to lead to Premium.
        User agent = User.getCurrentUser();
        agent.userType = UserType.AGENT;
        agent.access = 0;
        agent.put();
        new BaseToggle(0, 1, "trade", "sale", null).put();
        new BaseToggle(0, 1, "property", "apartment", null).put();
        Calmemex calmemex = new Calmemex();
        calmemex.tradeType = 1;
        calmemex.propertyType = 1;
        calmemex.user.setTarget(agent);
        calmemex.put();
        FileList list = Robolectric.buildActivity(FileList.class, new Intent().putExtra("id", calmemex.id)).setup().get();
        // Set by hand before the command is handled; Snackbar.make needs a view inside the content
        // layout.
        list.snackBarView = Snackbar.make(list.findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);

        assertTrue(list.handleSpokenCommand(List.of("\u0645\u0644\u06a9"))); // "property": add a file
        // Three seconds of idle looper time let work posted later by the command run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next;
        // Started intents are drained in order until one targets Premium, because other screens
        // may be started first. If none does, next ends up null and the check below fails.
        do next = shadowOf(list).getNextStartedActivity();
        while (next != null && !Premium.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(Premium.class.getName(), next.getComponent().getClassName());
    }
}
