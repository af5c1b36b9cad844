package com.calmemex.android.g3files;

import static com.calmemex.android.g3files.G3FilesRule.addFile;
import static com.calmemex.android.g3files.G3FilesRule.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.Filter;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Activities.Search;
import com.calmemex.android.Activities.ShelvesCalmemexActivity;
import com.calmemex.android.Activities.Zoonkan;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** g3's search filters: the Filter screen's typed fields narrow Search, a zoonkan's saved hashtag or room count narrows its files, a zoonkan's home row names its filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    @Rule
    public final G3FilesRule backend = new G3FilesRule();

    private Main home;
    private ShelvesCalmemexActivity chooser;

    @Test
    public void priceRangeAndRoomCountChosenOnFilterNarrowSearch() {
        addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "price", 300, "room", 3);
        long wanted = addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "price", 400, "room", 3);
        addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "price", 900, "room", 3);
        addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "price", 450, "room", 2);
        Intent intent = new Intent(G3FilesRule.app(), Search.class).putExtra("start-filters", true);
        Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
        Intent open = shadowOf(search).getNextStartedActivity();
        Filter filter = Robolectric.buildActivity(Filter.class, open).setup().get();
        filter.findViewById(R.id.deal_type).performClick();
        click(FormField.findById(filter, 1).getTitle());
        filter.findViewById(R.id.property_type).performClick();
        click(FormField.findById(filter, 50).getTitle());
        RecyclerView form = filter.findViewById(R.id.list);
        String price = FormField.find(filter, "price").getTitle(), rooms = FormField.find(filter, "room").getTitle();
        until(() -> inputs(form, price).size() == 2 && inputs(form, rooms).size() == 1);
        inputs(form, price).get(0).setText("350");
        inputs(form, price).get(1).setText("500");
        inputs(form, rooms).get(0).setText("3");
        filter.findViewById(R.id.apply).performClick();
        shadowOf(search).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        RecyclerView list = search.findViewById(R.id.list);
        until(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(wanted, (long) ((FileItem) field(Search.class, search, "items", List.class).get(0)).getFile().getId());
    }

    @Test
    public void zoonkanByHashtagIsSavedAndListsThatHashtagsFiles() {
        long tag = backend.api.call("addHashtag", null, new JsonObject(), "title", "garden").result.getAsLong();
        JsonArray tags = new JsonArray();
        tags.add(tag);
        long tagged = backend.api.call("addFile", "File_Apartment_Add", new JsonObject(), "trade_id", 1, "hashtag_ids", tags).result.getAsLong();
        addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "name_family", "untagged");

        Zoonkan zoonkan = apartmentSaleZoonkan();
        RecyclerView selectors = zoonkan.findViewById(R.id.list);
        tap(selectors, "انتخاب کنید");
        click("برچسب");
        tap(selectors, "برچسب مورد نظر را انتخاب نمایید");
        until(() -> shown("garden") != null);
        click("garden");
        Main main = saved(zoonkan);

        // the home lists it by its deal, property type and hashtag; its row opens the hashtag's files
        TextView title = G3FilesRule.homeList(main, 3).getChildAt(0).findViewById(R.id.title);
        assertEquals(FormField.findById(main, 1).getTitle() + " " + FormField.findById(main, 50).getTitle() + " garden", title.getText().toString());
        // the chooser labels the unnamed zoonkan by that title too
        RecyclerView boxes = chooser.findViewById(R.id.list);
        until(() -> boxes.getAdapter().getItemCount() == 1);
        G3FilesRule.layout(boxes);
        assertEquals(title.getText().toString(), ((TextView) boxes.getChildAt(0)).getText().toString());
        assertEquals(Collections.singletonList(tagged), G3FilesRule.shown(G3FilesRule.firstZoonkan(main)));
    }

    @Test
    public void zoonkanByRoomCountListsOnlyFilesWithThatManyRooms() {
        long three = addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "room", 3);
        addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "room", 2);
        Zoonkan zoonkan = apartmentSaleZoonkan();
        RecyclerView fields = filterFields(zoonkan, FormField.find(zoonkan, "room").getTitle());
        G3FilesRule.views(fields, EditText.class).get(0).setText("3");
        Main main = saved(zoonkan);
        assertEquals("فروش آپارتمان تعداد اتاق 3", homeTitle(main));
        assertEquals(Collections.singletonList(three), G3FilesRule.shown(G3FilesRule.firstZoonkan(main)));
    }

    /** Issue 49: a range zoonkan sends its field's title code (8, build year), not its input kind (2, which titles land area). */
    @Test
    public void zoonkanByBuildYearRangeIsTitledByItsYears() {
        Zoonkan zoonkan = apartmentSaleZoonkan();
        RecyclerView fields = filterFields(zoonkan, FormField.find(zoonkan, "build_year").getTitle());
        G3FilesRule.views(fields, EditText.class).get(0).setText("1390");
        G3FilesRule.views(fields, EditText.class).get(1).setText("1399");
        assertEquals("فروش آپارتمان عمر بنا 1390 تا 1399", homeTitle(saved(zoonkan)));
    }

    /** Issue 49: a toggle's zoonkan sends a code that names that toggle (0, its input kind, named nothing). */
    @Test
    public void zoonkanByAToggleIsTitledByThatToggle() {
        Zoonkan zoonkan = apartmentSaleZoonkan();
        RecyclerView fields = filterFields(zoonkan, "امکانات");
        find(fields, FormField.find(zoonkan, "elevator").getTitle()).performClick();
        assertEquals("فروش آپارتمان آسانسور", homeTitle(saved(zoonkan)));
    }

    /** Issue 49: the parking stepper's count stays a single value (its kind 1) while it sends the parking code (26). */
    @Test
    public void zoonkanByParkingCountIsTitledByTheCount() {
        Zoonkan zoonkan = apartmentSaleZoonkan();
        RecyclerView fields = filterFields(zoonkan, "تعداد پارکینگ");
        fields.findViewById(R.id.stepper_plus).performClick();
        fields.findViewById(R.id.stepper_plus).performClick();
        assertEquals("فروش آپارتمان تعداد پارکینگ 2", homeTitle(saved(zoonkan)));
    }

    /** The title of the home's first row, the one zoonkan above the contacts and add rows. */
    private static String homeTitle(Main main) {
        return ((TextView) G3FilesRule.homeList(main, 3).getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    /**
     * The zoonkan screen as the home opens it: its add row opens the zoonkan chooser, whose add button opens it; the
     * colour first, then a sale and an apartment chosen.
     */
    private Zoonkan apartmentSaleZoonkan() {
        home = Robolectric.buildActivity(Main.class).setup().get();
        chooser = G3FilesRule.zoonkanChooser(home);
        assertEquals("انتخاب زونکن های کمد اصلی", ((TextView) chooser.findViewById(R.id.shelfTitle)).getText().toString());
        chooser.findViewById(R.id.add).performClick();
        Zoonkan zoonkan = Robolectric.buildActivity(Zoonkan.class, shadowOf(chooser).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(zoonkan).receiveResult(shadowOf(zoonkan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_COLOR", "5"));
        RecyclerView selectors = zoonkan.findViewById(R.id.list);
        tap(selectors, "نوع معامله را انتخاب کنید");
        click(FormField.findById(zoonkan, 1).getTitle());
        tap(selectors, "نوع ملک را انتخاب کنید");
        click(FormField.findById(zoonkan, 50).getTitle());
        return zoonkan;
    }

    /** Picks this filter ("انتخاب کنید") and lays out the inputs or toggles it shows. */
    private static RecyclerView filterFields(Zoonkan zoonkan, String option) {
        tap(zoonkan.findViewById(R.id.list), "انتخاب کنید");
        click(option);
        RecyclerView fields = zoonkan.findViewById(R.id.field_list);
        G3FilesRule.layout(fields);
        return fields;
    }

    /** Saves the zoonkan and closes the chooser, back on the home that lists it. */
    private Main saved(Zoonkan zoonkan) {
        zoonkan.findViewById(R.id.insert).performClick();
        until(() -> shadowOf(zoonkan).getResultCode() == 4);
        shadowOf(chooser).receiveResult(zoonkan.getIntent(), 4, null);
        shadowOf(home).receiveResult(chooser.getIntent(), Activity.RESULT_CANCELED, null);
        return home;
    }

    /** The text inputs of the form section titled title (the Filter screen gives each typed field its own). */
    private static List<EditText> inputs(RecyclerView form, String title) {
        G3FilesRule.layout(form);
        List<EditText> edits = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++) {
            View section = form.getChildAt(i);
            if (title.equals(((TextView) section.findViewById(R.id.section_title)).getText().toString()))
                edits.addAll(G3FilesRule.views(section, EditText.class));
        }
        return edits;
    }

    /** Taps the form button that shows this text. */
    private static void tap(RecyclerView list, String text) {
        G3FilesRule.layout(list);
        find(list, text).performClick();
    }

    /** The entry with this text in a shown dialog (a list may be filled after its dialog opened), or null. */
    private static View shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null)
                return find(dialog.getWindow().getDecorView(), text);
        return null;
    }

    /** Picks the entry with this text in the dialog that shows it. */
    private static void click(String text) {
        View view = shown(text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        until(() -> true);
    }

    private static View find(View root, String text) {
        return G3FilesRule.withText(root, text);
    }

    private static <T> T field(Class<?> owner, Object target, String name, Class<T> type) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return type.cast(field.get(target));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
