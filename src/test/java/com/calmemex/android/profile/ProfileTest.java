package com.calmemex.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calmemex.android.R;
import com.calmemex.android.activity.user.Profile;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.account.AccountModel;
import com.calmemex.android.api.account.AccountSelectResponseModel;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.view.control.ZInputView;
import com.canhub.cropper.CropImage;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import be.AppState;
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

    private AccountModel accountOnTheServer(Activity activity) {
        account.controller(new AccountController(activity)).getAccount();
        return account.<AccountSelectResponseModel>answer("account_select").getAccount();
    }

    @Test
    public void showsTheAccountAndSavesTheEditedNameAndANewPhotoToTheServer() throws Exception {
        Profile screen = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals(User.findActive().mobile, ((ZInputView) screen.findViewById(R.id.mobile)).getText());

        ((ZInputView) screen.findViewById(R.id.full_name)).setText("Sara Rahimi");
        screen.findViewById(R.id.edit_info).performClick();
        TestBackend.await(() -> "Sara Rahimi".equals(User.findActive().fullName));
        assertEquals("Sara Rahimi", accountOnTheServer(screen).getFullName());

        // the cropper's answer: a photo of three 70 KB parts goes to POST file/upload, then the account takes its path
        File photo = new File(screen.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[150000]);
        }
        screen.onActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(photo))));
        TestBackend.await(() -> !User.findActive().getImageOrEmpty().isEmpty());
        String image = User.findActive().image;
        assertTrue(image, TestBackend.log.stream().anyMatch(l -> l.contains("upload " + image + " part 3 (")
                && l.endsWith("150000 in all)")));
        assertEquals(image, accountOnTheServer(screen).getImage());
    }
}
