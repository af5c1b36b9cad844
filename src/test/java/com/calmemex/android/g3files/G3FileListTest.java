/*
 * Drives FileList, Main, ShelvesCalmemexActivity and Settings against the G3FilesRule backend. The
 * first test seeds 55 files and follows the list through paging, re-sorting, a Filter result and
 * archiving one file. The second builds the screen's own load callbacks by reflection and delivers
 * a result from another thread. The third archives two files, makes their zoonkan visible on the
 * home through Settings and moves one back. Every step that waits on the backend or on posted work
 * uses until, and popup and dialog entries are reached through the latest window Robolectric
 * recorded.
 */
package com.calmemex.android.g3files;

import static com.calmemex.android.g3files.G3FilesRule.addFile;
import static com.calmemex.android.g3files.G3FilesRule.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Activities.FileList;
import com.calmemex.android.Activities.Filter;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Activities.Settings;
import com.calmemex.android.Activities.ShelvesCalmemexActivity;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import g3.Store;

/**
 * g3's zoonkan file list: pages of the server's files, the sort picker, the Filter screen's choice, chosen
 * files archived; an archive reached from the home and a file moved back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class G3FileListTest {

    @Rule
    public final G3FilesRule backend = new G3FilesRule();

    @Test
    public void listPagesSortsFiltersAndArchivesChosenFiles() {
        // 55 files are more than one page of 50, so a second page must be loaded.
        for (int i = 0; i < 55; i++) addFile(backend.api, "File_Apartment_Add", "trade_id", 1, "name_family", "Owner " + i, "price", 1000 + i);
        // zoonkan-data is the JSON of the zoonkan being opened: id 7, trade 1, property 50.
        Intent intent = new Intent(G3FilesRule.app(), FileList.class)
                .putExtra("zoonkan-data", "{\"id\":7,\"trade_id\":1,\"property_id\":50,\"property_name\":\"آپارتمان\"}");
        FileList list = Robolectric.buildActivity(FileList.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // The first page holds 50 rows; scrolling far past the end makes the list load the
        // remaining 5.
        until(() -> rows.getAdapter().getItemCount() == 50);
        rows.scrollBy(0, 100000);
        until(() -> rows.getAdapter().getItemCount() == 55);

        list.findViewById(R.id.sort).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the sort picker is saved as sort order 1 for zoonkan 7, and the list reloads
        // from its first page of 50.
        shadowOf(sort).clickOnItem(2);
        assertEquals(1, AppUtils.getSortOrder(list, 7));
        until(() -> rows.getAdapter().getItemCount() == 50);

        list.findViewById(R.id.filter).performClick();
        Intent filter = shadowOf(list).getNextStartedActivity();
        assertEquals(Filter.class.getName(), filter.getComponent().getClassName());
        // An empty filter-array result again reloads the list to one page.
        shadowOf(list).receiveResult(filter, 1, new Intent().putExtra("filter-array", "[]"));
        until(() -> rows.getAdapter().getItemCount() == 50);

        // Laying out creates the first row's view before it is long-pressed, which selects it for
        // the menu.
        G3FilesRule.layout(rows);
        long archived = G3FilesRule.shown(list).get(0);
        rows.getChildAt(0).performLongClick();
        list.findViewById(R.id.menu).performClick();
        // The clickable menu item is the parent of the view showing the text, as in the move-back
        // step further down.
        View archive = G3FilesRule.withText(shadowOf(list.getApplication()).getLatestPopupWindow().getContentView(), "بایگانی");
        ((View) archive.getParent()).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        G3FilesRule.withText(confirm.getWindow().getDecorView(), "بــله").performClick();
        // The backend marks an archived file with the string true under archives, and exactly one
        // file of the account must carry it.
        until(() -> backend.api.store().account(G3FilesRule.MOBILE).rows("file").stream().filter(f -> "true".equals(Store.str(f, "archives"))).count() == 1);
        // the list is reloaded without it: an archived file is listed only where the archive is asked for
        until(() -> rows.getAdapter().getItemCount() == 50 && !G3FilesRule.shown(list).contains(archived));
    }

    /** A page read from the device's store while offline reaches the list on the main thread only. */
    @Test
    public void anOfflinePageIsAddedToTheListOnTheMainThread() throws Exception {
        Intent intent = new Intent(G3FilesRule.app(), FileList.class)
                .putExtra("zoonkan-data", "{\"id\":7,\"trade_id\":1,\"property_id\":50,\"property_name\":\"آپارتمان\"}");
        FileList list = Robolectric.buildActivity(FileList.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // Idling lets the first load settle, so shown is the count before the offline page
        // arrives.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int shown = rows.getAdapter().getItemCount();
        // as FileLoadCallback.onFail hands the offline page on (both classes are the screen's own, package-private)
        Class<?> load = Class.forName("com.calmemex.android.Activities.FileLoadCallback");
        // FileLoadCallback is built from the screen, the current count and a list, for which null
        // is passed.
        java.lang.reflect.Constructor<?> loadMaker = load.getDeclaredConstructor(FileList.class, int.class, java.util.List.class);
        loadMaker.setAccessible(true);
        java.lang.reflect.Constructor<?> resultMaker = Class.forName("com.calmemex.android.Activities.ListResultCallback")
                .getDeclaredConstructor(load, com.calmemex.android.Views.LoadingDialog2.class);
        resultMaker.setAccessible(true);
        com.calmemex.android.utils.BackgroundTask.TaskCallback result = (com.calmemex.android.utils.BackgroundTask.TaskCallback)
                resultMaker.newInstance(loadMaker.newInstance(list, shown, null), com.calmemex.android.Views.LoadingDialog2.getInstance());
        // onResult is called from a plain thread with two empty FileItems.
        Thread task = new Thread(() -> result.onResult(new java.util.ArrayList<>(Arrays.asList(
                new com.calmemex.android.Items.FileItem(), new com.calmemex.android.Items.FileItem()))));
        task.start();
        task.join();
        // Right after the thread ends the adapter is unchanged, so nothing was added on the
        // calling thread; only idling the main looper brings the count to shown + 2.
        assertEquals(shown, rows.getAdapter().getItemCount());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown + 2, rows.getAdapter().getItemCount());
    }

    @Test
    public void archivedFilesAreShownAgainFromTheHomeThroughSettingsAndOneIsMovedBackAfterAConfirmThatSaysSo() {
        // Three files in trade 1; only the first two are archived, in one batch call.
        long first = addFile(backend.api, "File_Apartment_Add", "trade_id", 1), second = addFile(backend.api, "File_Apartment_Add", "trade_id", 1);
        addFile(backend.api, "File_Apartment_Add", "trade_id", 1);
        JsonArray ids = new JsonArray();
        ids.add(first);
        ids.add(second);
        backend.api.call("archiveBatchFile", null, new JsonObject(), "array_id", ids);

        // the home's add row opens the zoonkan chooser, whose hidden button opens Settings: its file-archive section
        // lists the archive's zoonkan; ticked, it is shown on the home again
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShelvesCalmemexActivity chooser = G3FilesRule.zoonkanChooser(main);
        chooser.findViewById(R.id.hidden).performClick();
        // Settings was started for a result, so its intent is taken from the chooser's
        // started-for-result record.
        Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(chooser).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView archive = settings.findViewById(R.id.file_archive_list);
        // The archive section lists one zoonkan, which holds both archived files.
        until(() -> archive.getAdapter().getItemCount() == 1);
        settings.findViewById(R.id.file_archive_section).performClick();
        G3FilesRule.layout(archive);
        // Ticking its only checkbox and pressing the button makes Settings finish.
        G3FilesRule.views(archive, CheckBox.class).get(0).performClick();
        settings.findViewById(R.id.btn).performClick();
        until(settings::isFinishing);
        // Results are delivered by hand: Settings' result to the chooser, then a canceled chooser
        // to Main, after which the archive zoonkan is the first one Main shows.
        shadowOf(chooser).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        shadowOf(main).receiveResult(chooser.getIntent(), Activity.RESULT_CANCELED, null);
        FileList archived = G3FilesRule.firstZoonkan(main);
        // Compared as sets because the order of the shown files is not checked.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(G3FilesRule.shown(archived)));

        // the archive zoonkan's menu moves a chosen file back, after a confirm that names the main zoonkan
        RecyclerView rows = archived.findViewById(R.id.list);
        G3FilesRule.layout(rows);
        // The first shown file is moved back; the wait ends once its stored trade_id is 1.
        long moved = G3FilesRule.shown(archived).get(0);
        rows.getChildAt(0).performLongClick();
        archived.findViewById(R.id.menu).performClick();
        ((View) G3FilesRule.withText(shadowOf(archived.getApplication()).getLatestPopupWindow().getContentView(), "انتقال به زونکن اصلی").getParent()).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(G3FilesRule.withText(confirm, "آیا میخواهید فایل را به زونکن اصلی منتقل نمایید؟"));
        G3FilesRule.withText(confirm, "بــله").performClick();
        until(() -> Store.num(G3FilesRule.stored(backend.api, moved), "trade_id") == 1);
    }
}
