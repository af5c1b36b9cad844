package com.calmemex.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.R;
import com.calmemex.android.activity.CalmemexChoose;
import com.calmemex.android.dialog.activity.CalmemexName;
import com.calmemex.android.activity.shelves.Shelves;
import com.calmemex.android.api.Connection;
import com.calmemex.android.api.offline.OfflineConnection;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import be.AppState;
import standin.TestBackend;

/** g2's home, signed in against the server stand-in: the shelf editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        backend = TestBackend.start().signIn("09120000001");

        Settings.insertDefaults(RuntimeEnvironment.getApplication());
        User user = new User();
        user.serverId = backend.userId;
        user.token = backend.token;
        user.fullName = "Home Test";
        user.userType = com.calmemex.android.enums.UserType.USER;
        user.current = true;
        user.loggedIn = true;
        user.put();
        AppState.refreshCurrentUser();
        AppState.connection = new Connection();
        AppState.offlineConnection = new OfflineConnection();
        AppState.connection.isConnected(true);
        waitFor(() -> AppState.connection.isConnected(false));
    }

    @After
    public void tearDown() {
        if (AppState.connection != null)
            AppState.connection.getSocket().close();
        AppState.connection = null;
        AppState.currentUser = null;
        if (backend != null)
            backend.stop();
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> serverShelves() {
        return (List<Map<String, Object>>) ((Map<String, Object>) backend.send("shelf_list")).get("list");
    }

    private static Shelves editor(String title) {
        Shelves editor = Robolectric.buildActivity(Shelves.class).setup().get();
        ((AppCompatEditText) editor.findViewById(R.id.title)).setText(title);
        return editor;
    }

    @Test
    public void editorStoresANewShelfOnTheServerAndLocally() throws Exception {
        Shelves editor = editor("Villas");
        editor.findViewById(R.id.color_5).performClick();
        editor.slider.setCurrentPagePosition(4);
        editor.findViewById(R.id.btn).performClick();
        waitFor(editor::isFinishing);

        List<Map<String, Object>> onServer = serverShelves();
        assertEquals(1, onServer.size());
        assertEquals("Villas", onServer.get(0).get("title"));
        com.calmemex.android.database.Shelves stored = com.calmemex.android.database.Shelves.findForCurrentUser().get(0);
        assertEquals("Villas", stored.title);
        assertEquals(onServer.get(0).get("_id"), stored.serverId);
        assertEquals(5, stored.bannerColor);
        assertEquals(4, stored.type);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(stored.id, shadowOf(editor).getResultIntent().getLongExtra("id", 0));

        // opened on the stored shelf, the editor shows its title, cover and colour
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), Shelves.class).putExtra("id", stored.id);
        Shelves reopened = Robolectric.buildActivity(Shelves.class, edit).setup().get();
        assertTrue(reopened.editing);
        assertEquals("Villas", reopened.titleInput.getText().toString());
        assertEquals(4, reopened.slider.getCurrentPagePosition());
        assertEquals(5, reopened.bannerColor);
        assertEquals(reopened.findViewById(R.id.color_5), reopened.selectedCircle);
    }

    @Test
    public void editorRefusesAnEmptyNameAndCannotBeLeftWithoutAShelf() throws Exception {
        Shelves editor = editor("   ");
        editor.findViewById(R.id.btn).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.submitButton.isClickable());
        assertTrue(serverShelves().isEmpty());
        // the first shelf can't be skipped
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void calmemexListGetsItsColourAndName() {
        CalmemexChoose choose = Robolectric.buildActivity(CalmemexChoose.class).setup().get();
        RecyclerView colours = choose.findViewById(R.id.list);
        assertEquals(48, colours.getAdapter().getItemCount());
        // the shelf boards fill whole rows
        int boards = ((RecyclerView) choose.findViewById(R.id.shelf)).getAdapter().getItemCount();
        assertTrue(boards >= 48 && boards % choose.getSpanCount() == 0);
        colours.measure(0, 0);
        colours.layout(0, 0, 1080, 1920);
        colours.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(7, shadowOf(choose).getResultIntent().getIntExtra("color", 0));

        Intent named = new Intent(RuntimeEnvironment.getApplication(), CalmemexName.class).putExtra("calmemex-data", "Old");
        CalmemexName name = Robolectric.buildActivity(CalmemexName.class, named).setup().get();
        AppCompatEditText input = name.findViewById(R.id.name);
        assertEquals("Old", input.getText().toString());
        input.setText("North flats");
        name.findViewById(R.id.btn).performClick();
        assertEquals("North flats", shadowOf(name).getResultIntent().getStringExtra("calmemex-data"));
    }
}
