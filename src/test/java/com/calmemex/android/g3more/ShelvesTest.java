/*
 * Drives the shelf and zoonkan screens under Robolectric, reaching the account store through api
 * and account() from ScreenTest. Each test seeds rows through api.call or through the screens,
 * then builds activities one at a time. The intent that one activity's shadow records becomes the
 * launch intent of the next, and results are handed back with receiveResult. waitFor polls until
 * the asynchronous saves and reloads land. The tests edit rows returned by account() in place
 * (hidden, shelf_id) and later see those edits in the screens, so those rows are the store's own
 * objects.
 */
package com.calmemex.android.g3more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AddShelf;
import com.calmemex.android.Activities.AgentActivity;
import com.calmemex.android.Activities.AgentMain;
import com.calmemex.android.Activities.ChangeZoonkanName;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Activities.MineActivity;
import com.calmemex.android.Activities.ShelvesCalmemexActivity;
import com.calmemex.android.Activities.Zoonkan;
import com.calmemex.android.Activities.ZoonkanColor;
import com.calmemex.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nightonke.boommenu.BoomMenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import g3.Store;

/**
 * Shelves and zoonkans: a shelf saved from the home's menu is listed there and renamed, a zoonkan
 * coloured; a shelf's row opens its screen, whose add row opens the zoonkan chooser, where zoonkans are ticked in,
 * hidden ones come back after Settings and one is renamed; an agent's home opens a shelf on the agent's shelf screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelvesTest extends ScreenTest {

    @Test
    public void shelfSavedFromTheHomeMenuIsListedThereAndRenamedAndAZoonkanColoured() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((BoomMenuButton) main.findViewById(R.id.bmb)).getBoomButton(2).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        AddShelf add = Robolectric.buildActivity(AddShelf.class, open).setup().get();
        ((EditText) add.findViewById(R.id.title)).setText("North");
        // color_3 is the swatch that the stored row later reports as colour 3.
        add.findViewById(R.id.color_3).performClick();
        add.findViewById(R.id.btn).performClick();
        // Saving ends asynchronously, so the wait lasts until AddShelf sets result code 4, the
        // code Main is then given.
        waitFor(() -> shadowOf(add).getResultCode() == 4);
        // Main refreshes its list only once it receives the result, and Robolectric does not
        // deliver it by itself.
        shadowOf(main).receiveResult(open, 4, null);
        // The row title is a fixed prefix followed by the shelf's name.
        assertEquals("کمد North", ((TextView) row(homeList(main, 3), 0).findViewById(R.id.title)).getText().toString());
        JsonObject shelf = account().rows("shelf").get(0);
        assertEquals(3, Store.num(shelf, "color"));

        // In edit mode AddShelf takes the stored row as JSON under item-data. Saving updates that
        // row instead of adding one, so the count stays at 1 and the untouched colour stays 3.
        Intent edit = new Intent(context, AddShelf.class).putExtra("edit-mode", true).putExtra("item-data", shelf.toString());
        AddShelf editor = Robolectric.buildActivity(AddShelf.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.title);
        assertEquals("North", name.getText().toString());
        name.setText("North side");
        editor.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(editor).getResultCode() == 4);
        assertEquals(1, account().rows("shelf").size());
        assertEquals("North side", Store.str(account().rows("shelf").get(0), "name"));
        assertEquals(3, Store.num(account().rows("shelf").get(0), "color"));

        ZoonkanColor colors = Robolectric.buildActivity(ZoonkanColor.class).setup().get();
        GridLayout grid = colors.findViewById(R.id.colors);
        // The grid is built with one child per ZoonkanColor.COLORS entry.
        assertEquals(ZoonkanColor.COLORS, grid.getChildCount());
        // The chosen colour is 1-based: the child at index 4 is returned as "5".
        grid.getChildAt(4).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(colors).getResultCode());
        assertEquals("5", shadowOf(colors).getResultIntent().getStringExtra("SELECTED_COLOR"));
    }

    @Test
    public void shelfRowOpensItsScreenWhoseChooserTicksZoonkansInBringsHiddenOnesBackAndRenamesOne() {
        // Seeds a type-1 shelf straight through the API so the screens start with it already
        // stored.
        api.call("addShelf", "ShelfAdd", Store.obj(), "shelf", Store.obj("name", "North", "color", 2, "shelfType", 1));
        long shelfId = Store.num(account().rows("shelf").get(0), "id");
        api.call("addZoonkan", null, Store.obj(), "zoonkan", Store.obj("name", "Villas"));
        api.call("addZoonkan", null, Store.obj(), "zoonkan", Store.obj("name", "Shops"));
        List<JsonObject> zoonkans = account().rows("zoonkan");
        // Hidden on the live store row, Shops is left off the home list and off the chooser until
        // it is unhidden.
        zoonkans.get(1).addProperty("hidden", true);

        // the home: Villas, the shelf, the contacts and add rows; the shelf's screen: its contacts and add rows
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Row 1 is the shelf, after Villas, as listed in the comment above.
        row(homeList(main, 4), 1).performClick();
        Intent shelf = shadowOf(main).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), shelf.getComponent().getClassName());
        MineActivity shelfScreen = Robolectric.buildActivity(MineActivity.class, shelf).setup().get();
        RecyclerView ofShelf = homeList(shelfScreen, 2);
        // On the shelf's own screen, row 1 is the add row, which starts the chooser for a result.
        row(ofShelf, 1).performClick();
        Intent choose = shadowOf(shelfScreen).getNextStartedActivityForResult().intent;
        ShelvesCalmemexActivity screen = Robolectric.buildActivity(ShelvesCalmemexActivity.class, choose).setup().get();
        assertEquals("انتخاب زونکن های کمد North", ((TextView) screen.findViewById(R.id.shelfTitle)).getText().toString());
        // The add button starts the zoonkan creator, whose message names the shelf. It is only
        // opened and checked here, never saved.
        screen.findViewById(R.id.add).performClick();
        Zoonkan zoonkan = Robolectric.buildActivity(Zoonkan.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("این زونکن به کمد North اضافه می شود.", ((TextView) zoonkan.findViewById(R.id.text_message)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.list);
        // The adapter is attached once loading ends, so the wait covers both its absence and the
        // single unhidden row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        CheckBox villas = (CheckBox) row(list, 0);
        assertEquals("Villas", villas.getText().toString());
        assertFalse(villas.isChecked());
        // Ticking writes the shelf's id into the zoonkan's shelf_id, which the wait reads from the
        // live row.
        villas.performClick();
        waitFor(() -> Store.num(zoonkans.get(0), "shelf_id") == shelfId);

        // Settings is opened with request code 1002. The unhiding is then done through the API,
        // and result 4 is handed back to make the chooser reload.
        screen.findViewById(R.id.hidden).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.calmemex.android.Activities.Settings", settings.intent.getComponent().getClassName());
        assertEquals(1002, settings.requestCode);
        JsonArray ids = new JsonArray();
        ids.add(Store.num(zoonkans.get(1), "id"));
        api.call("unHideZoonkans", null, Store.obj(), "array_id", ids);
        shadowOf(screen).receiveResult(settings.intent, 4, null);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // After the reload Villas is still ticked, because the tick comes from its stored shelf_id
        // and not from the earlier view.
        assertTrue(((CheckBox) row(list, 0)).isChecked());
        assertEquals("Shops", ((CheckBox) row(list, 1)).getText().toString());

        // A long press starts the rename dialog with request code 1004, and its result 4 makes the
        // list reload with the new name.
        row(list, 0).performLongClick();
        ShadowActivity.IntentForResult rename = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1004, rename.requestCode);
        ChangeZoonkanName renamer = Robolectric.buildActivity(ChangeZoonkanName.class, rename.intent).setup().get();
        ((EditText) renamer.findViewById(R.id.name)).setText("Villas by the sea");
        renamer.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(renamer).getResultCode() == 4);
        shadowOf(screen).receiveResult(rename.intent, 4, null);
        waitFor(() -> "Villas by the sea".equals(((CheckBox) row(list, 0)).getText().toString()));

        // closed, the shelf's screen lists the zoonkan ticked into it
        shadowOf(shelfScreen).receiveResult(choose, Activity.RESULT_CANCELED, null);
        waitFor(() -> ofShelf.getAdapter().getItemCount() == 3);
        // Row 0 is now the ticked zoonkan. Its files screen gets the zoonkan as JSON under
        // zoonkan-data, carrying the new name.
        row(ofShelf, 0).performClick();
        Intent files = shadowOf(shelfScreen).getNextStartedActivity();
        assertEquals("Villas by the sea", Store.str(JsonParser.parseString(files.getStringExtra("zoonkan-data")).getAsJsonObject(), "name"));
    }

    @Test
    public void anAgentsHomeOpensAShelfOnTheAgentsShelfScreen() {
        api.call("addShelf", "ShelfAdd", Store.obj(), "shelf", Store.obj("name", "North", "color", 2, "shelfType", 1));
        api.call("addZoonkan", null, Store.obj(), "zoonkan", Store.obj("name", "Villas"));
        // The zoonkan is put on the shelf by writing shelf_id into the store row, without any
        // screen.
        account().rows("zoonkan").get(0).addProperty("shelf_id", Store.num(account().rows("shelf").get(0), "id"));
        // Signs in as an agent, so AgentMain and AgentActivity run for that session.
        api.signInAgent(context, MOBILE, "reza", "secret");

        AgentMain home = Robolectric.buildActivity(AgentMain.class).setup().get();
        // As on the user's home, row 1 is the shelf, and it opens AgentActivity instead of
        // MineActivity.
        row(homeList(home, 4), 1).performClick();
        Intent shelf = shadowOf(home).getNextStartedActivity();
        assertEquals(AgentActivity.class.getName(), shelf.getComponent().getClassName());
        AgentActivity shelfScreen = Robolectric.buildActivity(AgentActivity.class, shelf).setup().get();
        // The agent's shelf screen has three rows, with the shelf's zoonkan first.
        row(homeList(shelfScreen, 3), 0).performClick();
        Intent files = shadowOf(shelfScreen).getNextStartedActivity();
        assertEquals("Villas", Store.str(JsonParser.parseString(files.getStringExtra("zoonkan-data")).getAsJsonObject(), "name"));
    }
}
