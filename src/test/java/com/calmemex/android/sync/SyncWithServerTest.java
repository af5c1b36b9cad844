package com.calmemex.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.TestBackend.await;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;
import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.api.calmemex.CalmemexController;
import com.calmemex.android.api.calmemex.CalmemexResponseModel;
import com.calmemex.android.api.contact.ContactController;
import com.calmemex.android.api.contact.ContactResponseModel;
import com.calmemex.android.api.file.FileController;
import com.calmemex.android.api.file.FileCreateResponseModel;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import be.AppState;
import dialog.InitialDialog;
import md.BaseEntity;
import standin.TestBackend;

/** g2's first full sync: what the server holds for the account comes down into the local store. */
@RunWith(RobolectricTestRunner.class)
public class SyncWithServerTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Test
    public void firstSyncStoresTheAccountsContactsFilesAndShelves() throws Exception {
        TestBackend session = TestBackend.logIn(true);
        User user = User.getCurrentUser();

        // on the server: a contact, a file and a shelf of this account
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
        session.controller(new ShelvesController(session.activity)).createShelves(3, 2, "Villas", new ArrayList<>());
        String shelfId = session.<ShelvesResponseModel>answer("shelf_create").getContent().getId();

        // none of it on this device
        BaseEntity.deleteAll(Contact.class);
        BaseEntity.deleteAll(File.class);
        BaseEntity.deleteAll(Shelves.class);

        SyncWithServer sync = Robolectric.buildActivity(SyncWithServer.class).setup().get();
        await(() -> sync.startButton.getVisibility() == View.VISIBLE);

        assertTrue(BaseEntity.findAll(Contact.class).stream().anyMatch(c -> contactId.equals(c.serverId)));
        assertTrue(BaseEntity.findAll(File.class).stream().anyMatch(f -> fileId.equals(f.serverId)));
        assertEquals("Villas", BaseEntity.findAll(Shelves.class).stream()
                .filter(s -> shelfId.equals(s.serverId)).findFirst().get().title);
        assertEquals(100, sync.progressBar.getProgress() * 100 / sync.progressBar.getMax());

        // the button closes the finished sync
        sync.startButton.performClick();
        assertTrue(sync.isFinishing());
    }

    /** On the server: a shelf with two lists; neither is on this device. */
    private static String shelfWithTwoLists(TestBackend session) throws Exception {
        session.controller(new ShelvesController(session.activity)).createShelves(3, 2, "Villas", new ArrayList<>());
        String shelfId = session.<ShelvesResponseModel>answer("shelf_create").getContent().getId();
        CalmemexController lists = session.controller(new CalmemexController(session.activity));
        for (String name : new String[]{"North flats", "South shops"}) {
            Calmemex calmemex = new Calmemex();
            calmemex.name = name;
            calmemex.tradeType = 1;
            calmemex.propertyType = 1;
            lists.createCalmemex(calmemex, new ArrayList<>(), shelfId);
            session.<CalmemexResponseModel>answer("calmemex_create");
        }
        BaseEntity.deleteAll(Shelves.class);
        BaseEntity.deleteAll(Calmemex.class);
        return shelfId;
    }

    /** The synced shelf's screen: both lists, in their order, before the phone book and the add cell. */
    private static ShelvesCalmemexList shelfScreen(String shelfId) {
        Shelves shelf = BaseEntity.findAll(Shelves.class).stream().filter(s -> shelfId.equals(s.serverId)).findFirst().get();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShelvesCalmemexList.class).putExtra("shelves_id", shelf.id);
        ShelvesCalmemexList screen = Robolectric.buildActivity(ShelvesCalmemexList.class, open).setup().get();
        await(() -> screen.zoonckans.size() == 4);
        assertEquals("North flats", ((Calmemex) screen.zoonckans.get(0)).name);
        assertEquals("South shops", ((Calmemex) screen.zoonckans.get(1)).name);
        assertEquals(-3000L, ((Calmemex) screen.zoonckans.get(2)).id);
        assertEquals(-2000L, ((Calmemex) screen.zoonckans.get(3)).id);
        return screen;
    }

    @Test
    public void aSyncedShelfShowsItsListsInOrderAndATapOpensTheirFiles() throws Exception {
        String shelfId = shelfWithTwoLists(TestBackend.logIn(true));
        SyncWithServer sync = Robolectric.buildActivity(SyncWithServer.class).setup().get();
        await(() -> sync.startButton.getVisibility() == View.VISIBLE);
        ShelvesCalmemexList screen = shelfScreen(shelfId);

        // a tap on a list opens its files
        RecyclerView grid = screen.dragList.getRecyclerView();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent files = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileList.class.getName(), files.getComponent().getClassName());
        assertEquals("South shops", Robolectric.buildActivity(FileList.class, files).setup().get().calmemex.name);
    }

    @Test
    public void aShelfFromTheUpdateSyncShowsItsListsInOrder() throws Exception {
        TestBackend session = TestBackend.logIn(true);
        long lastUpdate = User.getCurrentUser().getRootUser().updatedDate;
        String shelfId = shelfWithTwoLists(session);
        // as if made on another device: this one's last update is from before them, and the next
        // connection's initial_upgrade brings them
        AppState.connection.disconnect();
        await(() -> !AppState.connection.isConnected(false));
        User.markUpdated(lastUpdate, true);
        AppState.connection.connect();
        // its rows are stored while the loading dialog shows
        await(() -> ShadowDialog.getLatestDialog() instanceof InitialDialog.LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
        shelfScreen(shelfId);
    }
}
