/*
 * Sends requests through App and Storage to a TestApi server that is started before each test and
 * stopped after it. Each request is chained with loading() and done(), which append to events and
 * keep the Response in reply. await pumps the main looper until a success or fail event appears,
 * so the tests can check the order of the callbacks and whether the loading dialog showed at each
 * one. Afterwards they read the server's store to see what the request wrote.
 */
package com.calmemex.android.g3rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Connection.Storage;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Hashtag;
import com.calmemex.android.API.Models.InsertModel;
import com.calmemex.android.API.Models.PhotoName;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Views.LoadingDialog2;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import g3.Store;
import standin.g3.TestApi;

/** g3's server link: App and Storage against the g3 server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class G3RestTest {

    /** Connection's message for a request that failed. */
    private static final String FAIL_MESSAGE = "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062d\u0627\u0635\u0644 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f";

    /**
     * Stopped in tearDown. The failure test also stops it early to make requests unreachable.
     */
    private TestApi api;
    private Activity activity;
    /** What the callbacks saw, in order: "start:<dialog showing>", "done:<dialog showing>", "success"/"fail". */
    private final List<String> events = new ArrayList<>();
    /**
     * The last Response given to onSuccess or onFail; it stays null when a request gets no answer
     * at all.
     */
    private Response reply;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Signs in on this activity, so the requests below carry that account's identity.
        api.signIn(activity, "09121234567");
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void requestReachesTheStandInAsTheStoredUserAndComesBackAsTheCallersModel() {
        App.getInstance(activity).setOnStartLoading(loading()).setOnConnectDone(done()).addHashtag("garden");
        await();
        // The dialog is showing at onStart and gone by onDone, and onSuccess comes last.
        assertEquals("[start:true, done:false, success]", events.toString());
        // An InsertModel's result is the new row's id, which is compared with the id the list
        // returns.
        long id = ((InsertModel) reply).getResult();
        Store.Account account = api.store().account("09121234567");
        assertEquals("garden", Store.str(account.rows("hashtag").get(0), "hashtag_name"));
        // The row's user_id equals the account id, which shows the request ran as the signed-in
        // user.
        assertEquals(account.id, Store.num(account.rows("hashtag").get(0), "user_id"));

        // Cleared first, because await stops as soon as any earlier "success" is present.
        events.clear();
        App.getInstance(activity).setOnStartLoading(loading()).setOnConnectDone(done()).getHashtagList();
        await();
        Hashtag.Data listed = ((Hashtag) reply).getResult().get(0);
        assertEquals(id, listed.getId());
        assertEquals("garden", listed.getTitle());
    }

    @Test
    public void refusedAndUnreachableRequestsReachOnFailWithTheMessage() {
        // The server refuses a blank name. The Response reaches onFail with the server's message,
        // and the toast still shows FAIL_MESSAGE.
        App.getInstance(activity).setOnStartLoading(loading()).setOnConnectDone(done()).addHashtag(" ");
        await();
        assertEquals("[start:true, done:false, fail]", events.toString());
        assertFalse(reply.isOk());
        assertEquals("empty title", reply.getMessage());
        assertEquals(FAIL_MESSAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(api.store().account("09121234567").rows("hashtag").isEmpty());

        // With the server stopped, getVersion cannot connect, so onFail gets a null Response.
        api.stop();
        events.clear();
        // Reset so that the toast check reads this request's toast and not the previous one.
        ShadowToast.reset();
        App.getInstance(activity).setOnStartLoading(loading()).setOnConnectDone(done()).getVersion();
        await();
        assertEquals("[start:true, done:false, fail]", events.toString());
        assertNull(reply);
        assertEquals(FAIL_MESSAGE, ShadowToast.getTextOfLatestToast());

        // a quiet request (no loading dialog, no error message) still reaches onFail
        events.clear();
        ShadowToast.reset();
        // The false flags turn off the loading dialog and the error toast, while the callbacks
        // still run.
        App.getInstance(activity).setOnStartLoading(loading(), false).setOnConnectDone(done(), false).getVersion();
        await();
        assertEquals("[start:false, done:false, fail]", events.toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadSendsThePictureInPartsAndFinishesOnThePhotoName() throws Exception {
        File picture = new File(activity.getFilesDir(), "photo.jpg");
        // A plain 40 by 30 JPEG in the files directory serves as the upload's source.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Storage.getInstance(activity).setOnStartLoading(loading()).setOnConnectDone(done())
                .upload(Storage.TYPE_USER, null, null, null, null, picture.getPath());
        await();
        assertEquals("[start:true, done:false, success]", events.toString());
        String name = ((PhotoName) reply).getResult();
        JsonObject profile = api.store().account("09121234567").profile;
        assertEquals(name, Store.str(profile, "img1"));
        // The server holds the image under "images/" plus the returned name.
        assertTrue(api.store().download("images/" + name).length > 0);
        // finishUpload dropped the copy that prepareImage made for the upload
        String[] left = activity.getCacheDir().list((dir, file) -> file.startsWith("upload_"));
        // list returns null when the cache directory is missing, which counts as no copies left.
        assertEquals(0, left == null ? 0 : left.length);
    }

    private OnStartLoading loading() {
        return new OnStartLoading() {
            @Override
            public void onStart() {
                // Records the dialog state at the moment the callback runs, which is what the
                // "start:" and "done:" entries compare.
                events.add("start:" + LoadingDialog2.getInstance().isShowing());
            }

            @Override
            public void onDone() {
                events.add("done:" + LoadingDialog2.getInstance().isShowing());
            }
        };
    }

    private OnConnectDone done() {
        return new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Both callbacks keep the Response; on an unreachable server it is null.
                reply = response;
                events.add("success");
            }

            @Override
            public void onFail(Response response) {
                reply = response;
                events.add("fail");
            }
        };
    }

    private void await() {
        // Gives each request up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains("success") && !events.contains("fail") && System.currentTimeMillis() < end) {
            // Runs the callbacks posted to the main thread; the sleep lets the network thread make
            // progress in between.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails with "no answer" only when events is empty. Callers assert the full events list,
        // so a request that started but never ended fails there.
        assertNotNull("no answer", events.isEmpty() ? null : events);
    }
}
