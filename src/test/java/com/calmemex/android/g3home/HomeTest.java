/*
 * Checks the user home, Main, against a TestApi server: the badge counts it loads, the screen each
 * menu button and drawer row starts, switching between accounts added in the drawer, and logging
 * out. setUp signs in a fixed mobile number, gives the profile a name and city through
 * editUserInfo and signs in again, so each test opens Main as a signed-in user with a filled
 * profile. Navigation checks pop started intents in order with next() or opens(), and opens()
 * builds the started screen so nested navigation can be followed. Rows in the drawer's lists are
 * bound by a forced layout before they are tapped.
 */
package com.calmemex.android.g3home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AddShelf;
import com.calmemex.android.Activities.AgentMain;
import com.calmemex.android.Activities.CodeSearch;
import com.calmemex.android.Activities.ExcelDialog;
import com.calmemex.android.Activities.Filter;
import com.calmemex.android.Activities.Hashtag;
import com.calmemex.android.Activities.Login;
import com.calmemex.android.Activities.LockInput;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Activities.MyBusiness;
import com.calmemex.android.Activities.Notifications;
import com.calmemex.android.Activities.Premium;
import com.calmemex.android.Activities.Profile;
import com.calmemex.android.Activities.Remind;
import com.calmemex.android.Activities.RentDue;
import com.calmemex.android.Activities.Search;
import com.calmemex.android.Activities.Splash;
import com.calmemex.android.Activities.Transactions;
import com.calmemex.android.App;
import com.calmemex.android.Database.NoteEntity;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;
import com.google.gson.JsonObject;
import com.nightonke.boommenu.BoomMenuButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import g3.Store;
import standin.g3.TestApi;

/** g3's user home: the badge counts, the screens its menu and drawer open, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The first account's number; account() looks it up, while the accounts test adds a second
     * number of its own.
     */
    private static final String MOBILE = "09127770000";

    private TestApi api;
    private Main main;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        api.signIn(host, MOBILE);
        // Name and city are set on the server before any Main opens, and the sign-in after it
        // starts from that profile.
        api.call("editUserInfo", null, new JsonObject(), "Name_Family", "Sara", "City_ID", "1");
        api.signIn(host, MOBILE);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private Store.Account account() {
        return api.store().account(MOBILE);
    }

    /**
     * Pops the next intent started from main, so calls must come in the same order as the clicks
     * that started them.
     */
    private String next() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private View drawerRow(int position) {
        return row(main, R.id.list, position);
    }

    /** A row of a list in the home's drawer (its entries or its accounts), laid out so it is bound. */
    private static View row(Activity home, int list, int position) {
        // An 800 × 4000 layout is tall enough to bind rows down to position 9, which the logout
        // test taps.
        RecyclerView rows = home.findViewById(R.id.navigation).findViewById(list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen started from the host, opened as the program opens it (no g2 state set). */
    private Activity opens(Activity host, Class<? extends Activity> screen) {
        // Checks the started screen's class, then builds it from that same intent so it gets the
        // app's extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void homeShowsTheBadgeCountsAndOpensTheScreensOfItsMenuAndDrawer() {
        // Two notifications should show as "2"; one file with a sender_id as "1" on the main
        // badge, while badge_arrived stays hidden.
        account().rows("notification").add(Store.obj("id", 1, "title", "a", "body", "b"));
        account().rows("notification").add(Store.obj("id", 2, "title", "c", "body", "d"));
        account().rows("file").add(Store.obj("id", 3, "sender_id", 9, "property_id", 50, "trade_id", 1));
        main = Robolectric.buildActivity(Main.class).setup().get();
        TextView notifications = main.findViewById(R.id.notification_badge);
        // The badge becomes visible once the counts arrive, so its visibility marks the end of the
        // wait.
        Await.until("badges", () -> notifications.getVisibility() == View.VISIBLE);
        assertEquals("2", notifications.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.badge)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.badge_arrived).getVisibility());

        BoomMenuButton menu = main.findViewById(R.id.bmb);
        menu.getBoomButton(0).performClick();
        assertEquals(CodeSearch.class.getName(), next());
        menu.getBoomButton(2).performClick();
        assertEquals(AddShelf.class.getName(), next());
        main.findViewById(R.id.lock).performClick();
        assertEquals(LockInput.class.getName(), next());
        main.findViewById(R.id.notification).performClick();
        assertEquals(RentDue.class.getName(), next());
        main.findViewById(R.id.calendar).performClick();
        opens(main, Remind.class);

        // Drawer rows 0 to 4 start these screens in this order.
        Class<?>[] drawer = {Profile.class, MyBusiness.class, Hashtag.class, Transactions.class, Notifications.class};
        for (int i = 0; i < drawer.length; i++) {
            drawerRow(i).performClick();
            assertEquals(drawer[i].getName(), next());
        }
        // Row 5 starts ExcelDialog, which is built to check that it opens.
        drawerRow(5).performClick();
        opens(main, ExcelDialog.class);
        // Search as the code search's advanced button opens it: its filter page first
        Search search = Robolectric.buildActivity(Search.class, new Intent(main, Search.class).putExtra("start-filters", true)).setup().get();
        opens(search, Filter.class);
        main.findViewById(R.id.navigation).findViewById(R.id.buy).performClick();
        assertEquals(Premium.class.getName(), next());
    }

    @Test
    public void theMainBadgeStaysWhenNoFileCameFromAColleague() {
        // A file with no sender_id must still count toward the main badge.
        account().rows("file").add(Store.obj("id", 3, "property_id", 50, "trade_id", 1));
        main = Robolectric.buildActivity(Main.class).setup().get();
        TextView badge = main.findViewById(R.id.badge);
        Await.until("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }

    private View userRow(Activity home, int position) {
        return row(home, R.id.users, position);
    }

    /**
     * The token the app has stored for the current login.
     */
    private String token() {
        return AppUtils.getLoginInfo(RuntimeEnvironment.getApplication()).getToken();
    }

    /** Taps the drawer's "+" row, signs in on the Login it opens, and returns the home the drawer switches to. */
    private Activity addAccount(Activity home, int addRow, Class<? extends Activity> newHome, Consumer<Login> signIn) {
        userRow(home, addRow).performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        Login login = Robolectric.buildActivity(Login.class, open).setup().get();
        signIn.accept(login);
        Await.until("signed in", login::isFinishing);
        shadowOf(home).receiveResult(open, shadowOf(login).getResultCode(), null);
        return opens(opens(home, Splash.class), newHome);
    }

    @Test
    public void accountsAddedInTheDrawerKeepTheirOwnLoginsAndHomes() {
        String other = "09128880000";
        // Creates agent reza with password pw12 on the first account before its home opens.
        api.call("addAgent", null, new JsonObject(), "agent", Store.obj("username", "reza", "password", "pw12", "name_family", "Reza"));
        main = Robolectric.buildActivity(Main.class).setup().get();

        // A mobile sign-in: fragment 1 sends the code, the wait lasts until the server has stored
        // one for the number, and fragment 2 checks it.
        Activity second = addAccount(main, 0, Main.class, login -> {
            View phone = login.getFragment(1).getView(), code = login.getFragment(2).getView();
            ((EditText) phone.findViewById(R.id.mobile)).setText(other);
            phone.findViewById(R.id.send).performClick();
            Await.until("code sent", () -> api.store().codes().containsKey(other));
            ((EditText) code.findViewById(R.id.code)).setText(api.store().codes().get(other));
            code.findViewById(R.id.check).performClick();
        });
        // After the switch, the app holds the second account's token.
        assertEquals(api.store().account(other).token, token());
        // The add row sits at position 1 in the second home; the agent signs in by username and
        // password in fragment 0 and lands on AgentMain.
        Activity agent = addAccount(second, 1, AgentMain.class, login -> {
            View user = login.getFragment(0).getView();
            ((EditText) user.findViewById(R.id.username)).setText("reza");
            ((EditText) user.findViewById(R.id.password)).setText("pw12");
            user.findViewById(R.id.login).performClick();
        });
        assertEquals("reza", AppUtils.getLoginInfo(agent).getAgent().getUsername());

        // each slot switched back to is its own account; the agent's row names the agent, not its office
        userRow(agent, 0).performClick();
        main = (Main) opens(opens(agent, Splash.class), Main.class);
        assertEquals(account().token, token());
        assertEquals("Reza", ((TextView) userRow(main, 1).findViewById(R.id.name)).getText().toString());
        userRow(main, 0).performClick();
        opens(opens(main, Splash.class), Main.class);
        assertEquals(api.store().account(other).token, token());
    }

    @Test
    public void logoutReturnsToLoginWithNothingStored() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A local note is stored first, so logout can be seen to empty the note table.
        NoteEntity note = new NoteEntity();
        note.setTitle("call the owner");
        app.getDatabase().getNoteDao().insert(note);
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Drawer row 9 logs out.
        drawerRow(9).performClick();
        Await.until("logged out", () -> main.isFinishing());
        assertEquals(Login.class.getName(), next());
        assertFalse(AppUtils.isLoggedIn(main));
        assertEquals(0, app.getDatabase().getNoteDao().count());
        // Logout also clears the account's token on the server.
        assertEquals(null, account().token);
    }
}
