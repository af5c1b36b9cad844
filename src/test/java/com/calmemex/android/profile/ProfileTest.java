/*
 * Robolectric tests for the Profile screen: editing the name, uploading a new photo in parts, and
 * resuming a cancelled upload. storeTheSettings saves default settings and notifies AppState
 * before each test. accountOnTheServer fetches the account through an AccountController and reads
 * back the answer recorded for "account_select", so the local user can be compared with the
 * server's copy. The upload checks search TestBackend.log for the line reporting part 3 of a
 * 150000-byte file.
 */
package com.calmemex.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calmemex.android.R;
import com.calmemex.android.activity.user.Profile;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.account.AccountSelectResponseModel;
import com.calmemex.android.api.upload.OnUploadingListener;
import com.calmemex.android.api.upload.UploadResponseModel;
import com.calmemex.android.api.upload.Uploader;
import com.calmemex.android.database.UploadData;
import com.calmemex.android.enums.UploadType;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZInputView;
import com.calmemex.android.activity.FilePicker;
import com.canhub.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import be.AppState;
import notification.NotificationType;
import standin.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    @Before
    public void storeTheSettings() {
        Settings.insertDefaults(RuntimeEnvironment.getApplication()); // the theme, as Splash stores it
        AppState.notifyChanged();
    }

    /**
     * Passes a new AccountController through account.controller and calls getAccount on it, then
     * reads the answer stored for "account_select". The call has to come first so that the answer
     * belongs to this request.
     */
    private AccountModel accountOnTheServer(Activity activity) {
        account.controller(new AccountController(activity)).getAccount();
        return account.<AccountSelectResponseModel>answer("account_select").getAccount();
    }

    @Test
    public void showsTheAccountAndSavesTheEditedNameAndANewPhotoToTheServer() throws Exception {
        Profile screen = Robolectric.buildActivity(Profile.class).setup().get();
        // The mobile field is filled from the active user during setup.
        assertEquals(User.findActive().mobile, ((ZInputView) screen.findViewById(R.id.mobile)).getText());

        ((ZInputView) screen.findViewById(R.id.full_name)).setText("Sara Rahimi");
        // edit_info sends the edit; the test waits until the local name has changed before reading
        // the server's copy.
        screen.findViewById(R.id.edit_info).performClick();
        TestBackend.await(() -> "Sara Rahimi".equals(User.findActive().fullName));
        assertEquals("Sara Rahimi", accountOnTheServer(screen).getFullName());

        // a new photo: picked, cropped, sent in three 70 KB parts to POST file/upload, then the account takes its path
        File photo = new File(screen.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes 150000 zero bytes. At 70 KB a part, that takes three parts, the last one
            // partial.
            out.write(new byte[150000]);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.image).performClick();
        // The dialog's option is found by its view tag "select".
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("select").performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FilePicker.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("file-picker-result", "{\"path\":\"" + photo.getAbsolutePath() + "\"}"));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The real CropImageActivity runs on the crop intent, and its result code and intent are
        // handed back to Profile, so the crop step is exercised rather than faked.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The image path appears on the active user only after the upload; the wait holds the test
        // until then.
        TestBackend.await(() -> !User.findActive().getImageOrEmpty().isEmpty());
        String image = User.findActive().image;
        // The log line must name this exact path, part 3 and a total of 150000, which ties the
        // stored path to a complete three-part upload.
        assertTrue(image, TestBackend.log.stream().anyMatch(l -> l.contains("upload " + image + " part 3 (")
                && l.endsWith("150000 in all)")));
        assertEquals(image, accountOnTheServer(screen).getImage());
    }

    @Test
    public void anUploadResumedAfterACancelJoinsTheFileItsFirstPartStarted() throws Exception {
        Profile screen = Robolectric.buildActivity(Profile.class).setup().get();
        File photo = new File(screen.getCacheDir(), "again.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[150000]);
        }
        // The upload runs off the test thread, so the loop below polls the store rather than
        // waiting on a callback.
        Uploader.getInstance(screen).setFile(photo).setUploadType(UploadType.PROFILE).start();
        // cancelled while the first part is out: its index is kept
        long end = System.currentTimeMillis() + 15000;
        // Polls every 10 ms, for at most 15 s, until an UploadData row exists for the path; that
        // row appearing is the sign that the first part is out.
        while (UploadData.findByPath(photo.getAbsolutePath()) == null && System.currentTimeMillis() < end)
            Thread.sleep(10);
        // The cancel is delivered synchronously through LocalBroadcastManager, using the
        // CANCEL_UPLOAD title as the action.
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(new Intent(NotificationType.CANCEL_UPLOAD.getTitle()));
        TestBackend.await(() -> UploadData.findByPath(photo.getAbsolutePath()).currentIndex == 1);

        // A one-element array lets the anonymous listener hand the path back, because locals
        // captured by inner classes must be effectively final.
        String[] done = new String[1];
        // The second start on the same file is expected to pick up the saved row; only
        // onFinishedSuccessfully records anything.
        Uploader.getInstance(screen).setFile(photo).setUploadType(UploadType.PROFILE).setOnUploadingListener(new OnUploadingListener() {
            @Override
            public void onRefresh(long uploaded, long all, int progress) {
            }

            @Override
            public void onError(String err) {
            }

            @Override
            public void onFinishedSuccessfully(UploadResponseModel responseModel) {
                done[0] = responseModel.getContent().getFile().getPath();
            }
        }).start();
        TestBackend.await(() -> done[0] != null);
        // The finished path must have a part-3 log line reporting 150000 in all, showing that the
        // resumed upload joined the file its first part began rather than starting a new one.
        assertTrue(done[0], TestBackend.log.stream().anyMatch(l -> l.contains("upload " + done[0] + " part 3 (")
                && l.endsWith("150000 in all)")));
    }
}
