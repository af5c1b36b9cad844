/*
 * Drives the account screens against a TestApi server and checks both what each screen shows and
 * what the server's Store records for the signed-in account. Each test starts a fresh server,
 * signs in a fixed mobile number from a bare host activity, builds the screen under test with
 * Robolectric and taps its views. Replies arrive asynchronously, so every wait goes through
 * Await.until, which pumps the main looper until the expected server or UI state appears. tearDown
 * stops the server after every test.
 */
package com.calmemex.android.g3home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Activities.AddAgent;
import com.calmemex.android.Activities.AgentReport;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Activities.MyBusiness;
import com.calmemex.android.Activities.Notifications;
import com.calmemex.android.Activities.Profile;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import g3.Store;
import standin.g3.TestApi;

/** g3's account screens against the server stand-in: profile, business agents, agent report, notifications. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The one account every test signs in as; account() looks it up by this key, so the sign-in
     * and all store lookups stay in step.
     */
    private static final String MOBILE = "09121112233";

    /**
     * A new server per test, so the rows one test adds never reach another.
     */
    private TestApi api;
    /**
     * A plain activity used only as the Context for sign-in and for the API client.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before signIn, which goes through it.
        api = TestApi.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        api.signIn(host, MOBILE);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Fetched from the store on every call, so each check reads the server's current rows and
     * profile.
     */
    private Store.Account account() {
        return api.store().account(MOBILE);
    }

    @Test
    public void profileEditIsSavedOnTheServerAndShownAgain() throws Exception {
        // Sets the city on the server before the Profile opens; the sign-in after it runs against
        // the edited profile.
        api.call("editUserInfo", null, new JsonObject(), "City_ID", "1");
        api.signIn(host, MOBILE);

        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        ((EditText) profile.findViewById(R.id.full_name)).setText("Sara Ahmadi");
        ((EditText) profile.findViewById(R.id.business_name)).setText("Sara Homes");
        // The edit is sent asynchronously; the wait ends once the server profile holds the new
        // name under its lower-case key name_family.
        profile.findViewById(R.id.edit).performClick();
        Await.until("saved", () -> "Sara Ahmadi".equals(Store.str(account().profile, "name_family")));
        assertEquals("Sara Homes", Store.str(account().profile, "business_name"));

        // the home reloads the user info after the profile closes; the profile then shows it
        List<Response> replies = new ArrayList<>();
        // quiet() keeps the loading callbacks empty and into() records success and failure alike,
        // so the wait ends on any reply.
        App.getInstance(host).setOnStartLoading(quiet()).setOnConnectDone(into(replies)).getUserInfo();
        Await.until("user info", () -> !replies.isEmpty());
        // A second Profile built after the reload has to show the saved values in its fields.
        Profile again = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals("Sara Ahmadi", ((EditText) again.findViewById(R.id.full_name)).getText().toString());
        assertEquals("Sara Homes", ((EditText) again.findViewById(R.id.business_name)).getText().toString());
    }

    @Test
    public void agentIsAddedListedAndChargedWhileThePaymentStaysUnpaid() {
        // the home asks the server what one agent's account costs
        AppConfig.agentPayAmount = 0;
        Robolectric.buildActivity(Main.class).setup();
        Await.until("pay amount", () -> AppConfig.agentPayAmount == Store.agentPrice);
        MyBusiness business = Robolectric.buildActivity(MyBusiness.class).setup().get();
        business.findViewById(R.id.add_agent).performClick();
        // The intent the add button started is reused to build AddAgent, so the form gets the same
        // extras as in the app.
        Intent add = shadowOf(business).getNextStartedActivity();
        assertEquals(AddAgent.class.getName(), add.getComponent().getClassName());

        AddAgent form = Robolectric.buildActivity(AddAgent.class, add).setup().get();
        ((EditText) form.findViewById(R.id.full_name)).setText("Ali Rezaei");
        ((EditText) form.findViewById(R.id.mobile)).setText("09123334455");
        ((EditText) form.findViewById(R.id.username)).setText("ali");
        ((EditText) form.findViewById(R.id.password)).setText("secret");
        form.findViewById(R.id.insert).performClick();
        // Exactly one agent row must exist on the server; a second submit would make this wait
        // fail.
        Await.until("agent stored", () -> account().rows("agent").size() == 1);
        assertEquals("ali", Store.str(account().rows("agent").get(0), "username"));

        // Hands MyBusiness the add intent back with result code 1, as AddAgent would on returning;
        // the list is then awaited until it holds the new agent.
        shadowOf(business).receiveResult(add, 1, new Intent());
        RecyclerView list = business.findViewById(R.id.list);
        Await.until("agent listed", () -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the RecyclerView makes it bind its rows; without a layout pass
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ali Rezaei", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.select).performClick();
        // With one agent ticked, the sum is one agent price.
        assertEquals(Store.agentPrice, business.getSumAmount());

        // the wallet is empty: recharging is refused and the agent's account stays as it was
        String expiry = Store.str(account().rows("agent").get(0), "date_expire");
        business.findViewById(R.id.recharge_account).performClick();
        // A toast is the only sign of the refusal that is checked; the expiry must then be
        // unchanged.
        Await.until("refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(expiry, Store.str(account().rows("agent").get(0), "date_expire"));

        // charging the wallet opens the payment page; nothing is paid until the payment site reports it
        business.findViewById(R.id.charge).performClick();
        // The charge button opens a dialog, taken here as the latest one shown.
        Dialog payment = ShadowDialog.getLatestDialog();
        ((EditText) payment.findViewById(R.id.amount)).setText("500000");
        payment.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(business).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        // The payment opens as an ACTION_VIEW intent whose data carries the typed amount, while
        // the server wallet stays 0.
        assertTrue(pay.getDataString(), pay.getDataString().contains("amount=500000"));
        assertEquals(0, Store.num(account().profile, "total_wallt"));

        // once the payment site has credited the wallet, recharging the ticked agent extends its account
        account().profile.addProperty("total_wallt", 3 * Store.agentPrice);
        api.signIn(host, MOBILE);
        MyBusiness again = Robolectric.buildActivity(MyBusiness.class).setup().get();
        RecyclerView agents = again.findViewById(R.id.list);
        Await.until("agent listed", () -> agents.getAdapter().getItemCount() == 1);
        agents.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        agents.layout(0, 0, 1080, 1920);
        agents.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select).performClick();
        again.findViewById(R.id.recharge_account).performClick();
        // Recharging one ticked agent takes one agent price: 3 × price − price = 2 × price left on
        // the server.
        Await.until("recharged", () -> Store.num(account().profile, "total_wallt") == 2 * Store.agentPrice);
        Await.until("balance shown", () -> again.getSumAmount() == 0);
        // A string comparison: the new date_expire has to sort after the old one.
        assertTrue(Store.str(account().rows("agent").get(0), "date_expire").compareTo(expiry) > 0);
    }

    @Test
    public void agentReportShowsTheAgentsFilesByType() {
        // Agent 7 owns 901, 902 (property 50, trade 1) and 903 (property 52, trade 5); 904 belongs
        // to agent 8 and must not be counted.
        account().rows("file").add(Store.obj("id", 901, "agent_id", 7, "property_id", 50, "trade_id", 1));
        account().rows("file").add(Store.obj("id", 902, "agent_id", 7, "property_id", 50, "trade_id", 1));
        account().rows("file").add(Store.obj("id", 903, "agent_id", 7, "property_id", 52, "trade_id", 5));
        account().rows("file").add(Store.obj("id", 904, "agent_id", 8, "property_id", 50, "trade_id", 1));
        // The agent id is passed as a long extra, 7L, matching the agent_id of the seeded files.
        AgentReport report = Robolectric.buildActivity(AgentReport.class,
                new Intent(host, AgentReport.class).putExtra("id", 7L).putExtra("agentName", "Ali")).setup().get();
        TextView apartments = report.findViewById(R.id.pro50);
        // The counts start empty, so non-empty text means the report reply was applied; then pro50
        // is 2, cu52 is 1 and pro51, with no files, is 0.
        Await.until("report", () -> apartments.getText().length() > 0);
        assertEquals("2", apartments.getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.cu52)).getText().toString());
        assertEquals("0", ((TextView) report.findViewById(R.id.pro51)).getText().toString());
    }

    @Test
    public void notificationsPageThroughTheServersRows() {
        // Sixty rows, one more page than the first load of 50.
        for (int i = 1; i <= 60; i++)
            account().rows("notification").add(Store.obj("id", i, "title", "title " + i, "body", "text " + i, "date_persian", "1403/01/01"));
        Notifications page = Robolectric.buildActivity(Notifications.class).setup().get();
        RecyclerView list = page.findViewById(R.id.list);
        Await.until("first page", () -> list.getAdapter().getItemCount() == 50);
        assertEquals(View.GONE, page.findViewById(R.id.no_item).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 0 shows the highest id, so the list runs newest first.
        assertEquals("title 60", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        // scrolling to the list's end loads the next page
        list.scrollBy(0, 100000);
        Await.until("second page", () -> list.getAdapter().getItemCount() == 60);
        // A second scroll at the end, with the looper drained, must not add rows once all 60 are
        // loaded.
        list.scrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(60, list.getAdapter().getItemCount());
    }

    /**
     * Loading callbacks that do nothing, so the direct API call shows no loading UI.
     */
    private static OnStartLoading quiet() {
        return new OnStartLoading() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDone() {
            }
        };
    }

    /**
     * Collects every reply, success or failure, into the given list so a wait can end on either.
     */
    private static OnConnectDone into(List<Response> replies) {
        return new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                replies.add(response);
            }

            @Override
            public void onFail(Response response) {
                replies.add(response);
            }
        };
    }
}
