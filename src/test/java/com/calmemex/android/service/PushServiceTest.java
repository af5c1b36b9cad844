/*
 * Robolectric test of how MyFirebaseMessagingService.onNewToken handles a token before and after
 * the settings are loaded. setUp skips on hosts other than x86_64, requires AppState.boxStore and
 * clears ExportState.pendingToken; tearDown closes the store. While AppState.settings is null, the
 * token is held in pendingToken. Once the defaults are inserted, a new token is written to the
 * stored Settings row.
 */
package com.calmemex.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calmemex.android.database.Settings;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.AppState;
import be.ExportState;
import md.BaseEntity;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        // pendingToken is static, so clearing it stops a value from an earlier test from
        // satisfying the first assertion.
        ExportState.pendingToken = null;
    }

    @After
    public void tearDown() {
        // Closed after each test, with a guard for a store that is null.
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    @Test
    public void aNewTokenIsStoredInTheSettingsOrKeptUntilTheyAreLoaded() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // Nulled so the service sees the state before the settings are loaded.
        AppState.settings = null;
        service.onNewToken("token-early");
        assertEquals("token-early", ExportState.pendingToken);

        Settings.insertDefaults(RuntimeEnvironment.getApplication());
        // Holds the settings object current before the token arrives, so its row can be reread by
        // id.
        Settings before = AppState.settings;
        service.onNewToken("token-2");
        assertEquals("token-2", BaseEntity.findById(before.id, Settings.class).firebaseToken);
        // the settings are loaded again after the save
        assertEquals("token-2", AppState.settings.firebaseToken);
    }
}
