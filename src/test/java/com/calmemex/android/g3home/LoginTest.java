/*
 * Drives the real Login screens through both sign-in paths against a TestApi server started before
 * each test and stopped after it. One test types a number on page 1, reads the code the server
 * recorded for that number, and checks that a wrong code is refused before the right one logs in
 * and opens Main. The other signs in a number, has it add an agent, then logs that agent in on
 * page 0 with its user name and password. It then checks AgentMain's drawer shows the agent's
 * name.
 */
package com.calmemex.android.g3home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AgentMain;
import com.calmemex.android.Activities.Login;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import g3.Store;
import standin.g3.TestApi;

/** g3's Login pages: a number logs in with the stand-in's code, an agent with its user name; each lands on its home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private TestApi api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Pages are reached through the activity's own fragments by index (0 user name, 1 number, 2
     * code), so a view is looked up again on each call rather than cached.
     */
    private static View page(Login login, int index) {
        return login.getFragment(index).getView();
    }

    @Test
    public void newNumberLogsInWithTheStandInsCodeAndAWrongCodeIsRefused() {
        // setup() runs the activity through create, start and resume, so its pages exist before
        // any view is looked up.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) page(login, 1).findViewById(R.id.mobile)).setText("09125550000");
        page(login, 1).findViewById(R.id.send).performClick();
        // The server keeps each sent code keyed by the number, so its presence shows the send
        // request reached it and the real code can be read back.
        Await.until("code sent", () -> api.store().codes().containsKey("09125550000"));
        String code = api.store().codes().get("09125550000");

        View codePage = page(login, 2);
        ((EditText) codePage.findViewById(R.id.code)).setText(code.equals("00000") ? "11111" : "00000");
        codePage.findViewById(R.id.check).performClick();
        // A toast is the only sign of refusal the screen gives, so the test waits for one and then
        // checks nothing changed: no login and no started activity.
        Await.until("refused", () -> ShadowToast.getLatestToast() != null);
        assertFalse(AppUtils.isLoggedIn(login));
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) codePage.findViewById(R.id.code)).setText(code);
        codePage.findViewById(R.id.check).performClick();
        Await.until("logged in", () -> AppUtils.isLoggedIn(login));
        // Taken only after the login shows, so it is the first activity started since the wrong
        // code was refused.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Main.class.getName(), home.getComponent().getClassName());
        // The signed-in user's first mobile must match the mobile the server holds in that
        // account's profile.
        assertEquals(Store.str(api.store().account("09125550000").profile, "mobile"), AppUtils.getUser(login).getFirstMobile());
        assertTrue(login.isFinishing());
    }

    @Test
    public void agentLogsInWithItsUserNameAndLandsOnAgentMain() {
        Login host = Robolectric.buildActivity(Login.class).setup().get();
        // The host Login only serves as a context to sign the number in, so that the server's
        // addAgent call below runs for that account.
        api.signIn(host, "09126660000");
        api.call("addAgent", null, new JsonObject(), "agent", Store.obj("username", "reza", "password", "pw12", "name_family", "Reza"));
        // Finishing the host keeps its started activities out of the checks on the second Login.
        host.finish();

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The screen opens on another page by default; page 0 holds the user name and password
        // fields.
        login.setPage(0);
        ((EditText) page(login, 0).findViewById(R.id.username)).setText("reza");
        ((EditText) page(login, 0).findViewById(R.id.password)).setText("pw12");
        page(login, 0).findViewById(R.id.login).performClick();
        // The saved login info carries an agent only after an agent login, which separates it from
        // a number login.
        Await.until("agent logged in", () -> AppUtils.getLoginInfo(login).getAgent() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(AgentMain.class.getName(), home.getComponent().getClassName());
        assertEquals("reza", AppUtils.getLoginInfo(login).getAgent().getUsername());

        // the agent's home: its drawer opens with the agent's name
        AgentMain agentHome = Robolectric.buildActivity(AgentMain.class, home).setup().get();
        RecyclerView entries = agentHome.findViewById(R.id.navigation).findViewById(R.id.list);
        // A RecyclerView that is never measured and laid out binds no rows, so
        // findViewHolderForAdapterPosition would return null; an exact 800 by 4000 size leaves
        // room for the first entry.
        entries.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        entries.layout(0, 0, 800, 4000);
        // The first drawer entry shows the agent's name_family ("Reza"), not its user name
        // ("reza").
        assertEquals("Reza", ((TextView) entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
    }
}
