/*
 * Drives the app's login, contact, file and shelf controllers against a backend process that the
 * class rule starts once for the whole class. Each test begins with an emptied database and no
 * current user. It then builds a Robolectric activity, registers it as the app's current screen
 * and opens a TestBackend session on it. Every broadcast type the connection reports is recorded.
 * Controllers are wrapped with client.controller so that their replies can be taken with
 * client.answer by event name, in the order the requests were made. tearDown closes the
 * connection's socket after each test.
 */
package com.calmemex.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static standin.TestBackend.await;
import static standin.TestBackend.codeFor;
import static standin.TestBackend.newMobile;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import be.AppState;

import com.calmemex.android.App;
import com.calmemex.android.api.contact.ContactController;
import com.calmemex.android.api.contact.ContactListResponseModel;
import com.calmemex.android.api.contact.ContactResponseModel;
import com.calmemex.android.api.file.FileController;
import com.calmemex.android.api.file.FileCreateResponseModel;
import com.calmemex.android.api.file.FileEditResponseModel;
import com.calmemex.android.api.file.FileListResponseModel;
import com.calmemex.android.api.login.AccountLoginResponseModel;
import com.calmemex.android.api.login.LoginController;
import com.calmemex.android.api.login.LoginResponseModel;
import com.calmemex.android.api.shelves.ShelvesController;
import com.calmemex.android.api.shelves.ShelvesResponseModel;
import com.calmemex.android.database.Contact;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.ContactType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import md.BaseEntity;
import notification.NotificationType;
import standin.TestBackend;

/**
 * The g2 client (Connection, the controllers) against the backend stand-in (stubs/server), which
 * this class starts on the port that URL.BASE_URL names (the build reserves a free one) and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {

    /**
     * A ClassRule wraps the whole class, so every test here talks to the same backend process and
     * sees what earlier tests stored on it.
     */
    @ClassRule
    public static final TestRule server = TestBackend.process();

    private Activity activity;
    private TestBackend client;
    /**
     * Synchronized because the broadcast listener adds to it while the await conditions in the
     * test read it, and the two may run on different threads.
     */
    private final List<NotificationType> broadcasts = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        // A failed assumption reports the test as skipped rather than failed, and it happens
        // before any database call is made.
        assumeTrue("ObjectBox serves its native library for x86_64 only",
                System.getProperty("os.arch").matches("amd64|x86_64"));
        // a fresh install: no account stored yet
        BaseEntity.deleteAll();
        // Runs after the delete, so whatever AppState reads for its current user reflects the
        // emptied store rather than an earlier test's account.
        AppState.refreshCurrentUser();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what the app's activity tracker keeps: the screen that errors and dialogs go to
        ((App) RuntimeEnvironment.getApplication()).currentActivity = activity;
        client = TestBackend.session(activity);
        // Only the event type is kept and the data is dropped. A test clears this list before a
        // step when it must see only the events that step causes.
        AppState.connection.setOnBroadcastEvent((type, data) -> broadcasts.add(type));
    }

    @After
    public void tearDown() {
        // @After also runs when the assumption in setUp skipped the test, and in that case no
        // connection may exist.
        if (AppState.connection != null) AppState.connection.getSocket().close();
    }

    @Test
    public void loginWithTheServersCodeThenTokenIsCheckedOnConnect() {
        // The wrapped controller's replies are queued on client, so each request below is followed
        // by exactly one answer(...) for its event.
        LoginController login = client.controller(new LoginController(activity));
        String mobile = newMobile();
        login.requestSMSCode(mobile, 98);
        client.answer("mobile_check");
        // The issued code is read only after mobile_check has been answered, so the server has
        // produced it by then.
        String code = codeFor(mobile);

        // Sends a code that cannot match. For example, if the server issued "00000" the test sends
        // "11111", and for any other code it sends "00000".
        login.verifyCode(mobile, null, 98, code.equals("00000") ? "11111" : "00000");
        // For the error event, answer yields the server's message text instead of a response
        // model.
        assertEquals("the code is wrong", client.answer("verify_check_error"));

        login.verifyCode(mobile, null, 98, code);
        LoginResponseModel verified = client.answer("verify_check");
        assertTrue(verified.isMatch());
        // Logs into the first account that the successful verification returned for this mobile.
        login.accountLogin(verified.getAccounts().get(0), mobile, 98);
        AccountLoginResponseModel loggedIn = client.answer("account_login");
        // as the login screen does with the answer
        loggedIn.getAccount().toUser(true);
        // The stored user must now carry a token, because the reconnect below presents it.
        User user = User.getCurrentUser();
        assertNotNull(user.token);

        // A new connection must send the stored token. Success is shown by an ONLINE_EVENT
        // broadcast and by a server log line that records a join for this user's server id.
        reconnect();
        await(() -> broadcasts.contains(NotificationType.ONLINE_EVENT));
        // Both substrings must appear on the same log line, which ties the join to this user
        // rather than to another test's account.
        await(() -> TestBackend.log.stream().anyMatch(l -> l.contains("event join") && l.contains(user.serverId)));

        // a token that the server did not give: the connection reports it and the account is logged out
        user.token = "not-a-token";
        // The bad token is persisted, so the reconnect reads it instead of the valid one.
        user.put();
        // Clearing the list makes sure the expected TOKEN_EXPIRED_EVENT comes from this reconnect
        // and not from an earlier one.
        broadcasts.clear();
        reconnect();
        await(() -> broadcasts.contains(NotificationType.TOKEN_EXPIRED_EVENT));
        // The server rejected the token, so no active user is left in the store, which is the
        // logged-out state.
        await(() -> User.findActive() == null);
    }

    @Test
    public void filesShelvesAndContactsAreMadeEditedAndListed() throws Exception {
        logIn();
        User user = User.getCurrentUser();

        ContactController contacts = client.controller(new ContactController(activity));
        Contact contact = new Contact();
        contact.user.setTarget(user);
        contact.fullName = "Sara";
        contact.mobile = "09121112233";
        contacts.createContact(contact);
        ContactResponseModel created = client.answer("contact_create");
        // The local contact is given the id from the create answer, and editContact then sends
        // that same object.
        contact.serverId = created.getContent().getId();
        assertNotNull(contact.serverId);
        contact.fullName = "Sara K";
        contacts.editContact(contact);
        assertEquals("Sara K", client.<ContactResponseModel>answer("contact_edit").getContent().getResult().getFullName());
        // Lists page 1 of OTHER contacts. Exactly one row with the new name shows that the edit
        // was kept on the server.
        contacts.getContacts(ContactType.OTHER.getValue(), 1);
        List<Contact> listed = client.<ContactListResponseModel>answer("contact_list").getList();
        assertEquals(1, listed.size());
        assertEquals("Sara K", listed.get(0).fullName);

        FileController files = client.controller(new FileController(activity));
        // A null file id builds a create request. The edit below passes the created id, so it
        // changes the same file.
        files.createFile(fileRequest(user, "first", null));
        FileCreateResponseModel file = client.answer("property_create");
        String fileId = file.getContent().getFile().getServerId();
        assertNotNull(fileId);
        files.editFile(fileRequest(user, "second", fileId));
        assertEquals(fileId, client.<FileEditResponseModel>answer("property_edit").getContent().getFile().getServerId());
        files.getFiles(new ArrayList<>(), 1, 1, 1, null, null, null);
        // The single listed file must be the one just created and edited.
        List<File> listedFiles = client.<FileListResponseModel>answer("property_lists").getContent().getList();
        assertEquals(1, listedFiles.size());
        assertEquals(fileId, listedFiles.get(0).serverId);

        ShelvesController shelves = client.controller(new ShelvesController(activity));
        shelves.createShelves(3, 2, "Villas", new ArrayList<>());
        String shelfId = client.<ShelvesResponseModel>answer("shelf_create").getContent().getId();
        assertNotNull(shelfId);
    }

    // ---------------------------------------------------------------------------------------------

    private void logIn() {
        // client.mobile is set first, because accountLogin logs in with that number.
        client.mobile = newMobile();
        client.accountLogin();
    }

    /** The request that the file screen builds (activity/file/File.buildSubmitPayload). */
    private static JSONObject fileRequest(User user, String desc, String fileId) throws Exception {
        JSONObject data = new JSONObject();
        data.put("trade_id", 1);
        data.put("user_id", user.serverId);
        data.put("info", new JSONObject().put("desc", desc));
        // The register date is the current time in milliseconds.
        data.put("dates", new JSONObject().put("register", System.currentTimeMillis()));
        data.put("status", new JSONObject().put("is_private", false));
        data.put("hashtag", new org.json.JSONArray());
        JSONObject content = new JSONObject();
        content.put("property_id", 1);
        content.put("register_id", user.serverId);
        content.put("data", data);
        content.put("log", desc);
        if (fileId != null) content.put("file_id", fileId);
        return new JSONObject().put("platform", 128).put("lang", 1).put("v", "6.3.0").put("content", content);
    }

    /**
     * Waits until the old connection reports itself closed before connecting again, so connect()
     * never runs while that connection is still open.
     */
    private void reconnect() {
        AppState.connection.disconnect();
        await(() -> !AppState.connection.isConnected(false));
        AppState.connection.connect();
    }
}
