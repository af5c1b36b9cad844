package com.calmemex.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestBackend.await;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;
import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.api.calmemex.CalmemexController;
import com.calmemex.android.api.calmemex.CalmemexResponseModel;
import com.calmemex.android.api.contact.ContactController;
import com.calmemex.android.api.contact.ContactResponseModel;
import com.calmemex.android.api.file.FileController;
import com.calmemex.android.api.file.FileCreateResponseModel;
import com.calmemex.android.api.initial.InitialController;
import com.calmemex.android.api.shelves.ShelvesController;
import com.calmemex.android.api.shelves.ShelvesResponseModel;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.File;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.SyncWithServer;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import be.AppState;
import dialog.InitialDialog;
import md.BaseEntity;
import standin.TestBackend;

/**
 * g2's first full sync, which the home opens for an account that has not synced: what the server holds
 * for the account comes down into the local store; later connections bring what changed (initial_upgrade).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWithServerTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    /** On the server: a shelf with two lists; neither is on this device. */
    private static String shelfWithTwoLists(TestBackend session) throws Exception {
        session.controller(new ShelvesController(session.activity)).createShelves(3, 2, "Villas", new ArrayList<>());
        String shelfId = session.<ShelvesResponseModel>answer("shelf_create").getContent().getId();
        for (String name : new String[]{"North flats", "South shops"})
            newList(session, name, shelfId);
        BaseEntity.deleteAll(Shelves.class);
        BaseEntity.deleteAll(Calmemex.class);
        return shelfId;
    }

    private static void newList(TestBackend session, String name, String shelfId) throws Exception {
        Calmemex calmemex = new Calmemex();
        calmemex.name = name;
        calmemex.tradeType = 1;
        calmemex.propertyType = 1;
        session.controller(new CalmemexController(session.activity)).createCalmemex(calmemex, new ArrayList<>(), shelfId);
        session.<CalmemexResponseModel>answer("calmemex_create");
    }

    /**
     * The home, as Login opens it for the signed-in account: it opens the first sync, which runs to its
     * end and is closed with its button; back home, the synced shelf is listed.
     */
    private static ShelvesList homeAfterFirstSync() {
        ActivityController<ShelvesList> controller = Robolectric.buildActivity(ShelvesList.class).setup();
        ShelvesList home = controller.get();
        Intent first = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SyncWithServer.class.getName(), first.getComponent().getClassName());
        SyncWithServer sync = Robolectric.buildActivity(SyncWithServer.class, first).setup().get();
        await(() -> sync.startButton.getVisibility() == View.VISIBLE);
        assertEquals(100, sync.progressBar.getProgress() * 100 / sync.progressBar.getMax());
        assertTrue(User.getCurrentUser().getRootUser().syncData);
        sync.startButton.performClick();
        assertTrue(sync.isFinishing());
        shadowOf(home).receiveResult(first, shadowOf(sync).getResultCode(), null);
        controller.pause().resume();
        await(() -> home.shelves.size() == 1);
        assertEquals("Villas", ((Shelves) home.shelves.get(0)).title);
        return home;
    }

    /** The home's shelf opened with a tap: its lists in order, then the phone book and the add cell. */
    private static ShelvesCalmemexList shelfScreen(ShelvesList home, String... lists) {
        RecyclerView row = home.findViewById(R.id.shelves_list);
        row.measure(0, 0);
        row.layout(0, 0, 1080, 1920);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        ShelvesCalmemexList screen = Robolectric.buildActivity(ShelvesCalmemexList.class, open).setup().get();
        await(() -> screen.zoonckans.size() == lists.length + 2);
        for (int i = 0; i < lists.length; i++)
            assertEquals(lists[i], ((Calmemex) screen.zoonckans.get(i)).name);
        assertEquals(-3000L, ((Calmemex) screen.zoonckans.get(lists.length)).id);
        assertEquals(-2000L, ((Calmemex) screen.zoonckans.get(lists.length + 1)).id);
        return screen;
    }

    @Test
    public void theHomeOpensTheFirstSyncWhichStoresTheAccountsRowsAndThenListsItsShelves() throws Exception {
        TestBackend session = TestBackend.logIn(true);
        User user = User.getCurrentUser();

        // on the server: a contact, a file and a shelf with two lists of this account
        Contact contact = new Contact();
        contact.user.setTarget(user);
        contact.fullName = "Sara";
        contact.mobile = "09121112233";
        session.controller(new ContactController(session.activity)).createContact(contact);
        String contactId = session.<ContactResponseModel>answer("contact_create").getContent().getId();
        JSONObject data = new JSONObject().put("trade_id", 1).put("user_id", user.serverId)
                .put("info", new JSONObject().put("desc", "first"))
                .put("dates", new JSONObject().put("register", System.currentTimeMillis()))
                .put("status", new JSONObject().put("is_private", false)).put("hashtag", new org.json.JSONArray());
        session.controller(new FileController(session.activity)).createFile(new JSONObject().put("platform", 128)
                .put("lang", 1).put("v", "6.3.0").put("content", new JSONObject().put("property_id", 1)
                        .put("register_id", user.serverId).put("data", data).put("log", "first")));
        String fileId = session.<FileCreateResponseModel>answer("property_create").getContent().getFile().getServerId();
        shelfWithTwoLists(session);
        // none of it on this device
        BaseEntity.deleteAll(Contact.class);
        BaseEntity.deleteAll(File.class);

        ShelvesList home = homeAfterFirstSync();
        assertTrue(BaseEntity.findAll(Contact.class).stream().anyMatch(c -> contactId.equals(c.serverId)));
        assertTrue(BaseEntity.findAll(File.class).stream().anyMatch(f -> fileId.equals(f.serverId)));

        // the shelf's lists in the server's order; a tap on a list opens its files
        ShelvesCalmemexList screen = shelfScreen(home, "North flats", "South shops");
        RecyclerView grid = screen.dragList.getRecyclerView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent files = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileList.class.getName(), files.getComponent().getClassName());
        assertEquals("South shops", Robolectric.buildActivity(FileList.class, files).setup().get().calmemex.name);
    }

    @Test
    public void aReconnectAfterTheFirstSyncBringsAChangedShelfWithExactlyItsLists() throws Exception {
        TestBackend session = TestBackend.logIn(true);
        String shelfId = shelfWithTwoLists(session);
        ShelvesList home = homeAfterFirstSync();
        long synced = User.getCurrentUser().getRootUser().updatedDate;

        // on the server, as from another device: a list added to the shelf, its first one taken off
        newList(session, "East villas", shelfId);
        String north = BaseEntity.findAll(Calmemex.class).stream().filter(c -> "North flats".equals(c.name)).findFirst().get().serverId;
        session.controller(new CalmemexController(session.activity)).removeCalmemexFromShelves(shelfId, north, 0);
        session.answer("shelf_calmemex_remove");
        // this device's own requests above moved its last update on; the other device's would not
        User.markUpdated(synced, false);

        // the next connection's initial_upgrade brings the shelf; its rows are stored while the loading dialog shows
        AppState.connection.disconnect();
        await(() -> !AppState.connection.isConnected(false));
        AppState.connection.connect();
        await(() -> ShadowDialog.getLatestDialog() instanceof InitialDialog.LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(User.getCurrentUser().getRootUser().updatedDate > synced);
        // what the shelf's screen lists before it asks the server
        List<String> stored = Calmemex.listAccessibleForUser(((Shelves) home.shelves.get(0)).id).stream()
                .map(c -> c.name).collect(Collectors.toList());
        assertEquals(List.of("South shops", "East villas"), stored);
        shelfScreen(home, "South shops", "East villas");
    }

    @Test
    public void offlineTheSyncScreenClosesAtOnce() {
        TestBackend.logIn(true);
        AppState.connection.disconnect();
        await(() -> !AppState.connection.isConnected(false));
        assertTrue(Robolectric.buildActivity(SyncWithServer.class).setup().get().isFinishing());
    }

    @Test
    public void theCountRequestCarriesTheDateItIsGiven() {
        TestBackend session = TestBackend.logIn(true);
        session.controller(new InitialController(session.activity)).getCount(1234L);
        session.answer("initial_count");
        assertTrue(TestBackend.log.stream().anyMatch(l -> l.contains("event initial_count") && l.contains("\"updated_at\":1234")));
    }
}
