/*
 * Exercises BackgroundTask's offline store for file lists, chosen by task type number. Type 4
 * keeps a page of FileItems under a group id (12 or 13 here) and the property id 50 that the files
 * carry. Type 7 lists one kept group with ordering, paging, a pin filter and a district search.
 * Type 8 searches every kept file by deal type with key/value filters. Each call runs through
 * run(), which blocks until the task's result arrives.
 */
package com.calmemex.android.g3base;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calmemex.android.Items.FileItem;
import com.calmemex.android.utils.BackgroundTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file lists' offline fallback: pages kept as the server sent them, listed and searched on the device. */
@RunWith(RobolectricTestRunner.class)
public class OfflineFilesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Completes a future from the task's onResult and waits up to 10 seconds for it. onStart is
     * left empty because the test needs only the result.
     */
    private Object run(int type, Object... params) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        new BackgroundTask().setTaskType(type).setCallback(new BackgroundTask.TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Object value) {
                result.complete(value);
            }
        }).execute(params);
        return result.get(10, TimeUnit.SECONDS);
    }

    /**
     * Builds a FileItem from JSON with its fields nested under "file". Every file gets property_id
     * 50, and deal becomes its trade_id.
     */
    private static FileItem file(long id, int deal, long price, boolean pinned, String district) {
        return new Gson().fromJson("{\"file\":{\"id\":" + id + ",\"trade_id\":" + deal + ",\"property_id\":50,\"price\":" + price
                + ",\"pin\":" + pinned + ",\"name_district\":\"" + district + "\"}}", FileItem.class);
    }

    @SuppressWarnings("unchecked")
    private static List<Long> ids(Object files) {
        List<Long> ids = new ArrayList<>();
        for (FileItem item : (List<FileItem>) files) ids.add(item.getFile().getId());
        return ids;
    }

    @Test
    public void keptPagesAreListedByZoonkanAndSearchedByTheFilters() throws Exception {
        run(4, context, Arrays.asList(file(1, 1, 900, false, "Tajrish"), file(2, 1, 2500, true, "Niavaran"),
                file(3, 2, 1800, false, "Tajrish")), 12L, 50);
        // File 2 is kept in both groups 12 and 13.
        run(4, context, Arrays.asList(file(2, 1, 2500, true, "Niavaran"), file(4, 1, 1200, false, "Darband")), 13L, 50);

        // The arguments after the group and property ids are order, page, page size, pin filter
        // and district text. Order 0 lists group 12 newest id first: 3, 2, 1.
        assertEquals(Arrays.asList(3L, 2L, 1L), ids(run(7, context, 12L, 50, 0, 1, 10, null, "")));
        // Order 1 lists ids ascending, so with pages of 2, page 1 is [1, 2] and page 2 is [3].
        assertEquals(Arrays.asList(1L, 2L), ids(run(7, context, 12L, 50, 1, 1, 2, null, "")));
        assertEquals(Arrays.asList(3L), ids(run(7, context, 12L, 50, 1, 2, 2, null, "")));
        // Boolean.TRUE keeps only pinned files, which is file 2 alone.
        assertEquals(Arrays.asList(2L), ids(run(7, context, 12L, 50, 0, 1, 10, Boolean.TRUE, "")));
        assertEquals(Arrays.asList(3L, 1L), ids(run(7, context, 12L, 50, 0, 1, 10, null, "Tajrish")));
        // Group 13 lists its own page, including file 2, which is also kept under group 12.
        assertEquals(Arrays.asList(4L, 2L), ids(run(7, context, 13L, 50, 0, 1, 10, null, "")));

        List<Map<String, String>> range = List.of(Map.of("key", "7#price", "value", "1000", "value2", "2000"));
        // The first number is the deal type: deal 1 excludes file 3 even though its 1800 price is
        // in range. A value and value2 pair bounds the price, which leaves file 4 at 1200.
        assertEquals(Arrays.asList(4L), ids(run(8, context, 1, 50, 1, 10, range)));
        List<Map<String, String>> atLeast = List.of(Map.of("key", "price", "value", "1000"));
        // A lone value acts as a lower price bound, giving files 4 (1200) and 2 (2500). File 2
        // appears once although it is kept in two groups.
        assertEquals(Arrays.asList(4L, 2L), ids(run(8, context, 1, 50, 1, 10, atLeast)));
        // The part of the key after "#" names the field, as a plain key such as "price" does.
        List<Map<String, String>> district = List.of(Map.of("key", "9#name_district", "value", "Tajrish"));
        assertEquals(Arrays.asList(1L), ids(run(8, context, 1, 50, 1, 10, district)));
    }
}
