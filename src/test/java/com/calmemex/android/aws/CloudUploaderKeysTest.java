/*
 * Checks that when the server refuses the request for cloud upload keys, CloudUploader's static
 * bucket, endpoint and key fields all stay null. The class rule shares one backend process, and
 * the per-test rule logs an account in.
 */
package com.calmemex.android.aws;

import static org.junit.Assert.assertNull;

import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.upload.CloudUploader;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import base.BaseActivity;
import standin.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CloudUploaderKeysTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    @Test
    public void anErrorForTheKeysLeavesTheUploadSettingsUnset() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Clears a static field that may still hold a value from an earlier test, so the key
        // request path is taken.
        CloudUploader.bucketName = null;
        // no bucket yet: start() asks for the keys over "aws_target", which the stand-in refuses
        CloudUploader.getInstance(screen).start();
        // a later request on the same socket: its answer comes after the refusal
        account.controller(new AccountController(account.activity)).getAccount();
        // This answer can only arrive after the refusal of the earlier request on the same socket,
        // so once it is taken the refusal has been received.
        account.answer("account_select");
        // Runs the main-thread work that is still queued, so whatever the refusal posted has
        // already happened when the fields are checked.
        ShadowLooper.idleMainLooper();

        assertNull(CloudUploader.bucketName);
        assertNull(CloudUploader.endPoint);
        assertNull(CloudUploader.accessKey);
        assertNull(CloudUploader.secretKey);
    }
}
