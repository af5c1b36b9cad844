/*
 * Exercises the filtered list, the match list, the search list and the Filter page under
 * Robolectric, against the TestBackend class rule. logIn stores eight trade toggles and two
 * property toggles, apartment as 1 and land as 2. file() stores Files for the current user with
 * the code doubling as date, and codes() reads back the order of any BaseFileActivity's files.
 * Filters pass between screens as Gson JSON arrays of FilterModel, built with range() and sent as
 * the filter-data or filter-array extra. Tests answer a filter page's request directly through
 * receiveResult instead of running that page.
 */
package com.calmemex.android.filelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.file.BaseFileActivity;
import com.calmemex.android.activity.file.FileListFiltered;
import com.calmemex.android.activity.file.FileMatchList;
import com.calmemex.android.activity.file.FileMatchListFilter;
import com.calmemex.android.activity.file.FileSearch;
import com.calmemex.android.activity.file.Filter;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZTabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.TestBackend;

/** The g2 file lists (filtered, match and search lists with their filter pages), logged in. */
@RunWith(RobolectricTestRunner.class)
public class FileListsTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Before
    public void logIn() {
        TestBackend.logIn(true);
        // Trade keys 1 to 8, so both trade 2 and trade 6, used by the match test, have toggles.
        for (int key = 1; key <= 8; key++)
            new BaseToggle(0, key, "trade", "trade " + key, null).put();
        new BaseToggle(0, 1, "property", "apartment", null).put();
        new BaseToggle(0, 2, "property", "land", null).put();
    }

    /**
     * price2 may be null for files with no second price; draft files are stored too, so the lists
     * can be checked to leave them out.
     */
    private static File file(int trade, int property, long price1, Long price2, long code, boolean draft) {
        File file = new File();
        file.tradeType = trade;
        file.propertyType = property;
        file.firstPrice = price1;
        file.secondPrice = price2;
        file.autoCode = code;
        file.date = code;
        file.draft = draft;
        file.user.setTarget(User.getCurrentUser());
        file.put();
        return file;
    }

    private static List<Long> codes(BaseFileActivity screen) {
        List<Long> codes = new ArrayList<>();
        for (File file : screen.files)
            codes.add(file.autoCode);
        return codes;
    }

    /**
     * Serialises the filters as one JSON array, the shape the screens read from their filter
     * extras.
     */
    private static String filters(FilterModel... filters) {
        return new Gson().toJson(filters);
    }

    /**
     * Builds one filter on a dotted key such as price.price_1, with both bounds given as strings.
     */
    private static FilterModel range(String key, String min, String max) {
        return FilterModel.getInstance().setKey(key).setValue(FilterValueModel.getInstance().setMinValue(min).setMaxValue(max));
    }

    /**
     * A fixed 1000 by 2000 box makes the list create child views for its visible rows, which
     * Robolectric would not do unasked.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void filteredListShowsWhatItsFiltersSelectOnEachPropertyTab() {
        // Only code 11 is trade 1, property 1, not a draft and priced within 0 to 2000. 12 is over
        // 2000, 13 is land, 14 is trade 2 and 15 is a draft.
        file(1, 1, 1000, null, 11, false);
        file(1, 1, 5000, null, 12, false);
        file(1, 2, 1500, null, 13, false);
        file(2, 1, 1000, null, 14, false);
        file(1, 1, 1000, null, 15, true);
        Intent intent = new Intent().putExtra("filter-data", filters(range("price.price_1", "0", "2000")))
                .putExtra("trade-type", 1).putExtra("title", "cheap");
        FileListFiltered screen = Robolectric.buildActivity(FileListFiltered.class,
                intent.setClassName("com.calmemex.android", FileListFiltered.class.getName())).setup().get();

        // the first property tab: sale apartments up to 2000, no draft
        TestBackend.await(() -> codes(screen).equals(List.of(11L)));
        RecyclerView rows = screen.findViewById(R.id.list);
        layout(rows);
        // One laid-out row, matching the one file.
        assertEquals(1, rows.getChildCount());

        // the land tab
        ZTabLayout tabs = screen.findViewById(R.id.action_bar);
        // The tabs are rows of the tab layout's own RecyclerView, so it needs a layout before
        // child 1, the land tab, exists to click.
        layout(tabs.recyclerView);
        tabs.recyclerView.getChildAt(1).performClick();
        // On the land tab, only 13 passes the trade filter and the price filter.
        TestBackend.await(() -> codes(screen).equals(List.of(13L)));
    }

    @Test
    public void matchListShowsTheOtherTradesFilesNearTheFilesPricesAndTakesNewFilters() {
        // The file being matched: trade 2, first price 1000, second price 100.
        File current = file(2, 1, 1000, 100L, 21, false);
        // Only 22 is trade 6, an apartment and within both bounds (1100 is +10%, 105 is +5%). 23's
        // first price and 24's second price are double, 25 has the same trade and 26 is land.
        file(6, 1, 1100, 105L, 22, false);
        file(6, 1, 2000, 100L, 23, false);
        file(6, 1, 1100, 200L, 24, false);
        file(2, 1, 1000, 100L, 25, false);
        file(6, 2, 1000, 100L, 26, false);
        Intent intent = new Intent().putExtra("id", current.id)
                .setClassName("com.calmemex.android", FileMatchList.class.getName());
        FileMatchList screen = Robolectric.buildActivity(FileMatchList.class, intent).setup().get();

        // trade 2 is matched against trade 6: price 1 within -10%..+20%, price 2 within 10%
        TestBackend.await(() -> codes(screen).equals(List.of(22L)));

        // the filter page's answer replaces the filters
        screen.findViewById(R.id.filter).performClick();
        // The filter button starts FileMatchListFilter for a result, and the test answers that
        // request itself.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FileMatchListFilter.class.getName(), request.getComponent().getClassName());
        Intent answer = new Intent().putExtra("filter-array", filters(range("price.price_1", "1000", "3000")));
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
        // With the answer's price range of 1000 to 3000 in place of the match bounds, 22, 23 and
        // 24 all pass, and no other file does.
        TestBackend.await(() -> codes(screen).size() == 3 && codes(screen).containsAll(List.of(22L, 23L, 24L)));
    }

    @Test
    public void searchListPagesSortsAndTakesTheFilterPagesChoice() {
        for (int i = 1; i <= 120; i++)
            file(i % 2 == 0 ? 1 : 2, 1, i * 10L, null, i, false);
        FileSearch screen = Robolectric.buildActivity(FileSearch.class).setup().get();

        // newest first, a page of 100; the rest comes when the end of the list is in view
        assertEquals(100, screen.files.size());
        assertEquals(120L, (long) codes(screen).get(0));
        RecyclerView rows = screen.findViewById(R.id.list);
        layout(rows);
        // Scroll to the last row of the first page and lay out again, so the end of the list is in
        // view and the remaining 20 load.
        rows.scrollToPosition(99);
        layout(rows);
        TestBackend.await(() -> screen.files.size() == 120);

        // the order picker: lowest first price first
        screen.findViewById(R.id.order).performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        menu.getWindow().getDecorView().findViewWithTag("price.price_1 asc").performClick();
        // The lowest first price is code 1 (price 10), and the reload starts again from one page
        // of 100.
        assertEquals(1L, (long) codes(screen).get(0));
        assertEquals(100, screen.files.size());

        // the filter page's answer: trade 1 up to 200
        screen.findViewById(R.id.edit_filters).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Filter.class.getName(), request.getComponent().getClassName());
        Intent answer = new Intent().putExtra("filter-array", filters(range("price.price_1", "0", "200")))
                .putExtra("trade-type", 1).putExtra("property-type", 1);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, answer);
        // Trade 1 means even codes, and prices up to 200 mean codes up to 20: ten codes, 2 to 20.
        // They come out ascending, as the lowest-price-first order chosen earlier gives.
        assertEquals(List.of(2L, 4L, 6L, 8L, 10L, 12L, 14L, 16L, 18L, 20L), codes(screen));
    }

    @Test
    public void filterPageJoinsBoundsAndDistrictsAndReturnsTheFilledOnes() {
        Intent intent = new Intent().putExtra("trade-type", 1).putExtra("property-type", 1)
                .setClassName("com.calmemex.android", Filter.class.getName());
        Filter filter = Robolectric.buildActivity(Filter.class, intent).setup().get();

        // what the form tells: both bounds of one price, two districts and one taken back, an empty area
        filter.onFieldSet(false, true, "price", "price_1", "1000");
        filter.onFieldSet(false, false, "price", "price_1", "5000");
        filter.onFieldSet(true, false, "district_array", "Niavaran", null);
        filter.onFieldSet(true, false, "district_array", "Tajrish", null);
        // Taking Niavaran back leaves Tajrish as the only district.
        filter.onFieldRemoved(true, false, "district_array", "Niavaran", null);
        // An empty value adds no filter, so two filters come back rather than three.
        filter.onFieldSet(false, true, "meter", "area", "");
        filter.findViewById(R.id.apply).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(1, result.getIntExtra("trade-type", -1));
        assertEquals(1, result.getIntExtra("property-type", -1));
        FilterModel[] chosen = new Gson().fromJson(result.getStringExtra("filter-array"), FilterModel[].class);
        assertEquals(2, chosen.length);
        assertEquals("price.price_1", chosen[0].getKey());
        assertEquals("1000", chosen[0].getValue().getMinValue());
        assertEquals("5000", chosen[0].getValue().getMaxValue());
        assertEquals("district_array", chosen[1].getKey());
        // The districts are kept in the minimum value, each with a leading comma, so the one
        // district left reads ",Tajrish".
        assertEquals(",Tajrish", chosen[1].getValue().getMinValue());
    }
}
