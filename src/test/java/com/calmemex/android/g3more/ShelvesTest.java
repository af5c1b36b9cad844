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

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.AddShelf;
import com.calmemex.android.Activities.ChangeZoonkanName;
import com.calmemex.android.Activities.ShelvesCalmemexActivity;
import com.calmemex.android.Activities.ZoonkanColor;
import com.calmemex.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import g3.Store;

/** Shelves and zoonkans: made, renamed, coloured and listed; hidden ones come back after Settings. */
@RunWith(RobolectricTestRunner.class)
public class ShelvesTest extends ScreenTest {

    @Test
    public void shelfIsMadeAndRenamedAndAZoonkanRenamedAndColoured() {
        AddShelf add = Robolectric.buildActivity(AddShelf.class).setup().get();
        ((EditText) add.findViewById(R.id.title)).setText("North");
        add.findViewById(R.id.color_3).performClick();
        add.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(add).getResultCode() == 4);
        JsonObject shelf = account().rows("shelf").get(0);
        assertEquals("North", Store.str(shelf, "name"));
        assertEquals(3, Store.num(shelf, "color"));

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

        api.call("addZoonkan", null, Store.obj(), "zoonkan", Store.obj("name", "Villas", "color", "2"));
        JsonObject zoonkan = account().rows("zoonkan").get(0);
        Intent rename = new Intent(context, ChangeZoonkanName.class).putExtra("zoonkan-data", zoonkan.toString());
        ChangeZoonkanName renamer = Robolectric.buildActivity(ChangeZoonkanName.class, rename).setup().get();
        ((EditText) renamer.findViewById(R.id.name)).setText("Villas by the sea");
        renamer.findViewById(R.id.btn).performClick();
        waitFor(() -> shadowOf(renamer).getResultCode() == 4);
        assertEquals("Villas by the sea", Store.str(account().rows("zoonkan").get(0), "name"));

        ZoonkanColor colors = Robolectric.buildActivity(ZoonkanColor.class).setup().get();
        GridLayout grid = colors.findViewById(R.id.colors);
        assertEquals(ZoonkanColor.COLORS, grid.getChildCount());
        grid.getChildAt(4).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(colors).getResultCode());
        assertEquals("5", shadowOf(colors).getResultIntent().getStringExtra("SELECTED_COLOR"));
    }

    @Test
    public void shelfListsItsZoonkansAndHiddenOnesComeBackFromSettings() {
        api.call("addShelf", "ShelfAdd", Store.obj(), "shelf", Store.obj("name", "North"));
        long shelfId = Store.num(account().rows("shelf").get(0), "id");
        api.call("addZoonkan", null, Store.obj(), "zoonkan", Store.obj("name", "Villas"));
        api.call("addZoonkan", null, Store.obj(), "zoonkan", Store.obj("name", "Shops"));
        List<JsonObject> zoonkans = account().rows("zoonkan");
        zoonkans.get(1).addProperty("hidden", true);

        Intent open = new Intent(context, ShelvesCalmemexActivity.class).putExtra("id", shelfId).putExtra("name", "North");
        ShelvesCalmemexActivity screen = Robolectric.buildActivity(ShelvesCalmemexActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        CheckBox villas = (CheckBox) row(list, 0);
        assertEquals("Villas", villas.getText().toString());
        assertFalse(villas.isChecked());
        villas.performClick();
        waitFor(() -> Store.num(zoonkans.get(0), "shelf_id") == shelfId);

        screen.findViewById(R.id.hidden).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.calmemex.android.Activities.Settings", settings.intent.getComponent().getClassName());
        assertEquals(1002, settings.requestCode);
        JsonArray ids = new JsonArray();
        ids.add(Store.num(zoonkans.get(1), "id"));
        api.call("unHideZoonkans", null, Store.obj(), "array_id", ids);
        shadowOf(screen).receiveResult(settings.intent, 4, null);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(((CheckBox) row(list, 0)).isChecked());
        assertEquals("Shops", ((CheckBox) row(list, 1)).getText().toString());
    }
}
