/*
 * Runs the home screens of the app's g2 generation against TestBackend and the ObjectBox store in
 * AppState.boxStore. setUp stores a current user carrying the backend's id and token, installs new
 * Connection and OfflineConnection objects and waits until the connection reports connected.
 * tearDown undoes this in reverse order. Tests seed shelves and lists on the server with
 * backend.call, locally with put, or both. They then drive the activities and check the server
 * through serverShelves or records and the device through the entity finders. RecyclerView rows
 * exist only after layout, hence laidOut, and asynchronous replies are awaited with waitFor, which
 * pumps the main looper.
 */
package com.calmemex.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.AppCompatEditText;

import com.calmemex.android.R;
import com.calmemex.android.activity.CalmemexChoose;
import com.calmemex.android.activity.calmemex.CalmemexList;
import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.dialog.activity.CalmemexName;
import com.calmemex.android.activity.shelves.Shelves;
import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.activity.file.FileDraftList;
import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.activity.file.FileListFiltered;
import com.calmemex.android.activity.settings.Settings;
import com.calmemex.android.activity.user.Profile;
import com.calmemex.android.activity.user.Report;
import com.calmemex.android.database.CalmemexPosition;
import com.calmemex.android.fragment.NavigationMenu;
import com.calmemex.android.api.Connection;
import com.calmemex.android.api.offline.OfflineConnection;
import com.calmemex.android.database.User;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import be.AppState;
import standin.TestBackend;

/** g2's home, signed in against the server stand-in: the shelves, the drawer and the shelf editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        // assumeTrue marks each test skipped, not failed, on other architectures. Every test needs
        // the store, because setUp writes to it.
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        // The application opens the store when it starts. Without it, every put below would fail.
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        // signIn returns the backend, whose userId and token are copied onto the stored user.
        backend = TestBackend.start().signIn("09120000001");

        // Default settings are stored before any screen reads them.
        com.calmemex.android.database.Settings.insertDefaults(RuntimeEnvironment.getApplication());
        User user = new User();
        user.serverId = backend.userId;
        user.token = backend.token;
        user.fullName = "Home Test";
        user.userType = com.calmemex.android.enums.UserType.USER;
        user.current = true;
        user.loggedIn = true;
        // The user is stored first, and AppState.refreshCurrentUser then loads it.
        user.put();
        AppState.refreshCurrentUser();
        AppState.connection = new Connection();
        AppState.offlineConnection = new OfflineConnection();
        // The call with true is made once. isConnected(false) is then polled until it returns
        // true, so every test starts on a live connection.
        AppState.connection.isConnected(true);
        waitFor(() -> AppState.connection.isConnected(false));
    }

    @After
    public void tearDown() {
        // Each field is null-checked because @After also runs when setUp stopped early, for
        // example at the assumption.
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
        // Allows 10 seconds, then fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> serverShelves() {
        // The backend's shelf_list reply is a map whose "list" entry holds each shelf as a map,
        // with _id, title and a calmemex id list.
        return (List<Map<String, Object>>) ((Map<String, Object>) backend.send("shelf_list")).get("list");
    }

    private static Shelves editor(String title) {
        // Built without an intent, the editor is in the new-shelf state and not editing.
        Shelves editor = Robolectric.buildActivity(Shelves.class).setup().get();
        ((AppCompatEditText) editor.findViewById(R.id.title)).setText(title);
        return editor;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // The list is measured with zero specs and laid out at 1080 by 1920. Until then,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void homeShowsTheServersShelvesWithTheirFileCountsAndRemovesOne() throws Exception {
        // the shelf and its list as the sync stores them from the server
        String shelfId = String.valueOf(backend.call("shelf_create", "title", "Villas", "type", 2, "banner_color", 3).get("_id"));
        // The entity is written out in full because the Shelves import names the editor activity.
        com.calmemex.android.database.Shelves shelf = new com.calmemex.android.database.Shelves();
        shelf.serverId = shelfId;
        shelf.title = "Villas";
        shelf.type = 2;
        // Tied to the current user so that findForCurrentUser, and with it the home, lists the
        // shelf.
        shelf.user.setTarget(User.getCurrentUser());
        shelf.put();
        Calmemex flats = new Calmemex();
        flats.name = "North flats";
        flats.count = 12;
        flats.put();
        // Puts North flats on the shelf, and its count of 12 is the number the row shows.
        new CalmemexPosition(0, 0, shelf.id, flats.id).put();

        ShelvesList home = Robolectric.buildActivity(ShelvesList.class).setup().get();
        // Lets the home finish loading before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView row = laidOut(home.findViewById(R.id.shelves_list));
        assertEquals(1, row.getAdapter().getItemCount());
        android.view.View cell = row.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Villas", ((android.widget.TextView) cell.findViewById(R.id.title)).getText().toString());
        assertEquals("12", ((android.widget.TextView) cell.findViewById(R.id.count)).getText().toString());

        // removed from its row's menu: gone on the server, in the store and from the row
        cell.performLongClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 2 is the one that, by the checks below, deletes the shelf on the server and in
        // the store.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        // Deletion ends after the server replies, so the wait is on the activity's shelves list.
        waitFor(() -> home.shelves.isEmpty());
        assertTrue(serverShelves().isEmpty());
        assertTrue(com.calmemex.android.database.Shelves.findForCurrentUser().isEmpty());
        assertEquals(0, row.getAdapter().getItemCount());
    }

    @Test
    public void eachDrawerEntryStartsItsScreen() throws Exception {
        com.calmemex.android.database.Shelves shelf = new com.calmemex.android.database.Shelves();
        shelf.title = "Villas";
        shelf.user.setTarget(User.getCurrentUser());
        shelf.put();
        ShelvesList home = Robolectric.buildActivity(ShelvesList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops anything started while home was set up, so each getNextStartedActivity returns the
        // drawer's launch.
        shadowOf(home).clearNextStartedActivities();
        NavigationMenu drawer = (NavigationMenu) home.getSupportFragmentManager().findFragmentById(R.id.navigation);
        RecyclerView entries = laidOut(drawer.requireView().findViewById(R.id.list));
        // an account of its own: my files, pinned, drafts, report, settings, exit
        Class<?>[] screens = {FileListFiltered.class, FileListFiltered.class, FileDraftList.class, Report.class, Settings.class};
        assertEquals(screens.length + 1, entries.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // The drawer is opened again before each click, without animation.
            home.drawerLayout.openDrawer(GravityCompat.START, false);
            entries.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The account header outside the list opens Profile.
        drawer.requireView().findViewById(R.id.account_lt).performClick();
        assertEquals(Profile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorStoresANewShelfOnTheServerAndLocally() throws Exception {
        Shelves editor = editor("Villas");
        // Swatch color_5 becomes bannerColor 5, and slider page 4 becomes type 4.
        editor.findViewById(R.id.color_5).performClick();
        editor.slider.setCurrentPagePosition(4);
        editor.findViewById(R.id.btn).performClick();
        // The editor finishes only after the server reply and the local save.
        waitFor(editor::isFinishing);

        List<Map<String, Object>> onServer = serverShelves();
        assertEquals(1, onServer.size());
        assertEquals("Villas", onServer.get(0).get("title"));
        com.calmemex.android.database.Shelves stored = com.calmemex.android.database.Shelves.findForCurrentUser().get(0);
        assertEquals("Villas", stored.title);
        // The local row keeps the server's _id, which is what makes a later edit update that
        // shelf.
        assertEquals(onServer.get(0).get("_id"), stored.serverId);
        assertEquals(5, stored.bannerColor);
        assertEquals(4, stored.type);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The result intent carries the new local id under "id".
        assertEquals(stored.id, shadowOf(editor).getResultIntent().getLongExtra("id", 0));

        // opened on the stored shelf, the editor shows its title, cover and colour
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), Shelves.class).putExtra("id", stored.id);
        Shelves reopened = Robolectric.buildActivity(Shelves.class, edit).setup().get();
        assertTrue(reopened.editing);
        assertEquals("Villas", reopened.titleInput.getText().toString());
        assertEquals(4, reopened.slider.getCurrentPagePosition());
        assertEquals(5, reopened.bannerColor);
        assertEquals(reopened.findViewById(R.id.color_5), reopened.selectedCircle);

        // renamed there, it stays one shelf on the server and in the store
        reopened.titleInput.setText("Sea villas");
        reopened.findViewById(R.id.btn).performClick();
        waitFor(reopened::isFinishing);
        onServer = serverShelves();
        assertEquals(1, onServer.size());
        assertEquals("Sea villas", onServer.get(0).get("title"));
        List<com.calmemex.android.database.Shelves> local = com.calmemex.android.database.Shelves.findForCurrentUser();
        assertEquals(1, local.size());
        assertEquals("Sea villas", local.get(0).title);
    }

    @Test
    public void editorRefusesAnEmptyNameAndCannotBeLeftWithoutAShelf() throws Exception {
        // A title of only spaces counts as empty.
        Shelves editor = editor("   ");
        editor.findViewById(R.id.btn).performClick();
        // There is no reply to wait for, so a short pause and a looper pass give any request time
        // to show. The button stays clickable and the server stays empty.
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
        // The colour chooser offers 48 colours.
        assertEquals(48, colours.getAdapter().getItemCount());
        // the shelf boards fill whole rows
        int boards = ((RecyclerView) choose.findViewById(R.id.shelf)).getAdapter().getItemCount();
        // The board count is at least the colour count and a whole multiple of the grid's span
        // count.
        assertTrue(boards >= 48 && boards % choose.getSpanCount() == 0);
        colours.measure(0, 0);
        colours.layout(0, 0, 1080, 1920);
        // Colours are returned 1-based: position 6 gives colour 7.
        colours.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals(7, shadowOf(choose).getResultIntent().getIntExtra("color", 0));

        // The name dialog starts filled from calmemex-data and returns the new name under the same
        // key.
        Intent named = new Intent(RuntimeEnvironment.getApplication(), CalmemexName.class).putExtra("calmemex-data", "Old");
        CalmemexName name = Robolectric.buildActivity(CalmemexName.class, named).setup().get();
        AppCompatEditText input = name.findViewById(R.id.name);
        assertEquals("Old", input.getText().toString());
        input.setText("North flats");
        name.findViewById(R.id.btn).performClick();
        assertEquals("North flats", shadowOf(name).getResultIntent().getStringExtra("calmemex-data"));
    }

    @Test
    public void aShelfsScreensOpenedForAShelfNoLongerStoredClose() {
        // Id 4242 is not in the fresh store, so each screen finishes during setup.
        Intent gone = new Intent().putExtra("shelves_id", 4242L);
        assertTrue(Robolectric.buildActivity(ShelvesCalmemexList.class, gone).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(CalmemexList.class, gone).setup().get().isFinishing());
    }

    @Test
    public void calmemexListsOfAShelfAreShownOpenedChosenAndFiltered() throws Exception {
        String shelfId = String.valueOf(backend.call("shelf_create", "title", "Villas", "type", 2, "banner_color", 3).get("_id"));
        // North flats is created on the shelf on the server, while South shops is created without
        // a shelf.
        backend.call("calmemex_create", "name", "North flats", "color", 7, "trade_id", 1, "property_id", 1, "shelf_id", shelfId);
        @SuppressWarnings("unchecked")
        Map<String, Object> south = (Map<String, Object>) backend.call("calmemex_create", "name", "South shops", "color", 2, "trade_id", 1, "property_id", 1).get("result");
        User user = User.getCurrentUser();
        // Sets the account's expiry one day ahead (86400000 ms).
        user.expireDate = System.currentTimeMillis() + 86400000L;
        user.put();
        com.calmemex.android.database.Shelves shelf = new com.calmemex.android.database.Shelves();
        shelf.serverId = shelfId;
        shelf.title = "Villas";
        shelf.type = 2;
        shelf.user.setTarget(User.getCurrentUser());
        shelf.put();
        // Only South shops is stored locally, with its server id; North flats reaches the device
        // from the server.
        Calmemex stored = new Calmemex();
        stored.name = "South shops";
        stored.serverId = String.valueOf(south.get("_id"));
        stored.put();

        // the shelf's lists come from the server; an empty shelf first offers the choice of lists
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShelvesCalmemexList.class).putExtra("shelves_id", shelf.id);
        ShelvesCalmemexList shelfScreen = Robolectric.buildActivity(ShelvesCalmemexList.class, open).setup().get();
        // With nothing stored on the shelf locally, the screen starts the list chooser at once.
        Intent offered = shadowOf(shelfScreen).getNextStartedActivity();
        assertEquals(CalmemexList.class.getName(), offered.getComponent().getClassName());
        // Three items: the one server list plus the two fixed cells checked below.
        waitFor(() -> shelfScreen.zoonckans.size() == 3);
        assertEquals("North flats", ((Calmemex) shelfScreen.zoonckans.get(0)).name);
        // then the phone book and the add cell
        assertEquals(-3000L, ((Calmemex) shelfScreen.zoonckans.get(1)).id);
        assertEquals(-2000L, ((Calmemex) shelfScreen.zoonckans.get(2)).id);
        // a tap on a list opens its files
        laidOut(shelfScreen.dragList.getRecyclerView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent files = shadowOf(shelfScreen).getNextStartedActivity();
        assertEquals(FileList.class.getName(), files.getComponent().getClassName());
        assertEquals("North flats", Robolectric.buildActivity(FileList.class, files).setup().get().calmemex.name);

        // the choice shows every stored list, those on the shelf checked; the search keeps the matching ones
        CalmemexList choice = Robolectric.buildActivity(CalmemexList.class, offered).setup().get();
        // Two lists are stored by now, North flats from the server and South shops, and both are
        // offered.
        waitFor(() -> choice.filteredZoonckans.size() == 2);
        AppCompatEditText search = choice.findViewById(R.id.search);
        search.setText("South");
        // The search filter runs on the IME search action.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, choice.filteredZoonckans.size());
        Calmemex picked = (Calmemex) choice.filteredZoonckans.get(0);
        assertEquals("South shops", picked.name);
        // Unchecked because South shops is not yet on the shelf.
        assertFalse(picked.checked);
        // lists with filters are on the other tab: none here
        choice.findViewById(R.id.custom_type).performClick();
        assertTrue(choice.filteredZoonckans.isEmpty());
        // Switching back to the default tab restores the search result.
        choice.findViewById(R.id.default_type).performClick();
        assertEquals(1, choice.filteredZoonckans.size());

        RecyclerView grid = choice.findViewById(R.id.calmemex_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // Tapping the only row picks South shops, and insert sends the choice and finishes.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        choice.findViewById(R.id.insert).performClick();
        waitFor(choice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());

        @SuppressWarnings("unchecked")
        List<Object> onServer = (List<Object>) serverShelves().get(0).get("calmemex");
        // The server's shelf now lists both lists' ids.
        assertEquals(2, onServer.size());
        assertTrue(onServer.contains(stored.serverId));
        // the new one goes after the shelf's list
        List<Calmemex> onShelf = Calmemex.listAccessibleForUser(shelf.id);
        assertEquals(2, onShelf.size());
        assertEquals("South shops", onShelf.get(1).name);
    }

    @Test
    public void filterDialogReturnsItsFilterAndRefusesNone() {
        // An area.m2 filter from 100 to 200 is passed as JSON under filter-data, with trade and
        // property type 1.
        com.calmemex.android.api.model.FilterModel area = com.calmemex.android.api.model.FilterModel.getInstance().setKey("area.m2")
                .setValue(com.calmemex.android.api.model.FilterValueModel.getInstance().setMinValue("100").setMaxValue("200"));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), com.calmemex.android.dialog.activity.CalmemexFilter.class)
                .putExtra("filter-data", new com.google.gson.Gson().toJson(area)).putExtra("trade-type", 1).putExtra("property-type", 1);
        com.calmemex.android.dialog.activity.CalmemexFilter dialog = Robolectric.buildActivity(com.calmemex.android.dialog.activity.CalmemexFilter.class, edit).setup().get();
        // clearing the upper bound keeps the key and the lower bound
        dialog.onFieldRemoved(false, false, null, "area", "");
        dialog.findViewById(R.id.btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        com.calmemex.android.api.model.FilterModel back = new com.google.gson.Gson().fromJson(
                shadowOf(dialog).getResultIntent().getStringExtra("filter-data"), com.calmemex.android.api.model.FilterModel.class);
        assertEquals("area.m2", back.getKey());
        assertEquals("100", back.getValue().getMinValue());
        // The cleared bound comes back as an empty string, not null.
        assertEquals("", back.getValue().getMaxValue());

        // with no filter chosen the button shows the error and stays
        com.calmemex.android.dialog.activity.CalmemexFilter empty = Robolectric.buildActivity(com.calmemex.android.dialog.activity.CalmemexFilter.class).setup().get();
        empty.findViewById(R.id.btn).performClick();
        assertFalse(empty.isFinishing());
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void newCalmemexListTakesItsColourAndNameAndIsStoredOnTheShelf() throws Exception {
        // A shelf created with no banner colour, stored locally without a user.
        String shelfId = String.valueOf(backend.call("shelf_create", "title", "Villas", "type", 2).get("_id"));
        com.calmemex.android.database.Shelves shelf = new com.calmemex.android.database.Shelves();
        shelf.serverId = shelfId;
        shelf.title = "Villas";
        shelf.put();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.calmemex.android.activity.calmemex.CalmemexCreate.class).putExtra("id", shelf.id);
        com.calmemex.android.activity.calmemex.CalmemexCreate create = Robolectric.buildActivity(com.calmemex.android.activity.calmemex.CalmemexCreate.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a new list has no colour: the chooser opens at once
        Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(CalmemexChoose.class.getName(), chooser.getComponent().getClassName());
        // The chooser's result sets the new list's colour to 7.
        shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("color", 7));
        assertEquals(7, create.calmemex.color);

        create.findViewById(R.id.fab_edit_name).performClick();
        Intent naming = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(CalmemexName.class.getName(), naming.getComponent().getClassName());
        shadowOf(create).receiveResult(naming, Activity.RESULT_OK, new Intent().putExtra("calmemex-data", "North flats"));

        // Trade and property types are set on the model directly, without their pickers.
        create.calmemex.tradeType = 1;
        create.calmemex.propertyType = 2;
        create.findViewById(R.id.save_btn).performClick();
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        List<Map<String, Object>> onServer = backend.records("calmemex");
        assertEquals(1, onServer.size());
        assertEquals("North flats", onServer.get(0).get("name"));
        // The stored colour is compared as a double, whatever number type decoding produced.
        assertEquals(7.0, ((Number) onServer.get(0).get("color")).doubleValue(), 0);
        @SuppressWarnings("unchecked")
        List<Object> shelfLists = (List<Object>) serverShelves().get(0).get("calmemex");
        // The shelf on the server lists exactly the new list's id.
        assertEquals(List.of(onServer.get(0).get("_id")), shelfLists);
        List<Calmemex> onShelf = Calmemex.listAccessibleForUser(shelf.id);
        assertEquals(1, onShelf.size());
        assertEquals("North flats", onShelf.get(0).name);
        assertEquals(onServer.get(0).get("_id"), onShelf.get(0).serverId);
        // The result intent returns the new list's local id.
        assertEquals(onShelf.get(0).id, shadowOf(create).getResultIntent().getLongExtra("id", 0));
    }
}
