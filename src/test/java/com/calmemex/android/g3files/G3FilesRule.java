package com.calmemex.android.g3files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.calmemex.android.Activities.FileList;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Activities.ShelvesCalmemexActivity;
import com.calmemex.android.App;
import com.calmemex.android.Fragments.Home.MainFragment;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiAutoComplete;
import com.google.gson.JsonObject;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import g3.Store;
import standin.g3.TestApi;

/**
 * A rule: before each test the g3 stand-in with the account {@link #MOBILE} signed in, after it the stand-in stopped;
 * and the waits and look-ups the file screens' tests share.
 */
final class G3FilesRule extends ExternalResource {

    static final String MOBILE = "09121110000";

    TestApi api;

    @Override
    protected void before() throws Exception {
        api = TestApi.start();
        api.signIn(RuntimeEnvironment.getApplication(), MOBILE);
    }

    @Override
    protected void after() {
        api.stop();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file of the signed-in account, stored on the stand-in as the add form sends it; its id. */
    static long addFile(TestApi api, String model, Object... keysAndValues) {
        Store.Reply reply = api.call("addFile", model, Store.obj(keysAndValues));
        if (!reply.ok) throw new AssertionError(reply.message);
        return reply.result.getAsLong();
    }

    /** Answers the image picker that the form started with a small picture of that name; the picker's intent. */
    static Intent pickPicture(Activity form, String name) throws IOException {
        Intent picker = shadowOf(form).getNextStartedActivity();
        File picture = new File(form.getFilesDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(1, name, picture.getPath()));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", picked));
        return picker;
    }

    /** Waits for the account's first file and picture on the stand-in, checks the file's owner, deal and type; its id. */
    static long storedWithPicture(TestApi api, String name, String mobile, int deal, int type) {
        Store.Account account = api.store().account(MOBILE);
        until(() -> !account.rows("file").isEmpty() && !account.rows("image").isEmpty());
        JsonObject file = account.rows("file").get(0);
        long id = Store.num(file, "id");
        assertEquals(name, Store.str(file, "name_family"));
        assertEquals(mobile, Store.str(file, "mobile"));
        assertEquals(deal, Store.num(file, "trade_id"));
        assertEquals(type, Store.num(file, "property_id"));
        assertEquals(id, Store.num(account.rows("image").get(0), "file_id"));
        return id;
    }

    static JsonObject stored(TestApi api, long id) {
        for (JsonObject f : api.store().account(MOBILE).rows("file"))
            if (Store.num(f, "id") == id) return f;
        return null;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Every view of the type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The form input under root whose hint is hint, or null. */
    static EditText withHint(View root, String hint) {
        for (IranSansFarsiAutoComplete edit : views(root, IranSansFarsiAutoComplete.class))
            if (edit.getHint() != null && hint.equals(edit.getHint().toString())) return edit;
        return null;
    }

    /** Measures and lays the view out a phone's width wide, so a list binds its rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The home's zoonkan list, once it shows count rows, laid out. */
    static RecyclerView homeList(Main main, int count) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof MainFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.list);
                until(() -> list.getAdapter().getItemCount() == count);
                layout(list);
                return list;
            }
        throw new AssertionError("no home list");
    }

    /** The zoonkan chooser that the add row of a home with no zoonkans (its contacts and add rows only) opens. */
    static ShelvesCalmemexActivity zoonkanChooser(Main main) {
        homeList(main, 2).getChildAt(1).performClick();
        return Robolectric.buildActivity(ShelvesCalmemexActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The FileList that the home's first zoonkan row (of one, above the contacts and add rows) opens, once it shows files. */
    static FileList firstZoonkan(Main main) {
        homeList(main, 3).getChildAt(0).performClick();
        FileList files = Robolectric.buildActivity(FileList.class, nextStarted(main)).setup().get();
        RecyclerView rows = files.findViewById(R.id.list);
        until(() -> rows.getAdapter().getItemCount() > 0);
        return files;
    }

    /** The ids of the files a FileList holds. */
    @SuppressWarnings("unchecked")
    static List<Long> shown(FileList list) {
        List<Long> ids = new ArrayList<>();
        try {
            java.lang.reflect.Field items = FileList.class.getDeclaredField("fileItems");
            items.setAccessible(true);
            for (FileItem item : (List<FileItem>) items.get(list)) ids.add(item.getFile().getId());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }
}
