package com.calmemex.android.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.TestBackend.await;

import android.view.View;

import com.calmemex.android.api.contact.ContactController;
import com.calmemex.android.api.contact.ContactResponseModel;
import com.calmemex.android.api.file.FileController;
import com.calmemex.android.api.file.FileCreateResponseModel;
import com.calmemex.android.api.shelves.ShelvesController;
import com.calmemex.android.api.shelves.ShelvesResponseModel;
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

import java.util.ArrayList;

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
}
