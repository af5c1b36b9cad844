/*
 * Robolectric test of the SettingsDevices screen listing the account's devices and removing one. A
 * second accountLogin on top of the per-test rule is expected to produce two devices. The screen,
 * opened with the user's server id under "id", must show two rows, and clicking the second row's
 * remove button must leave only the first. A freshly built screen then loads the list again.
 */
package com.calmemex.android.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.settings.SettingsDevices;
import com.calmemex.android.api.account.DeviceModel;
import com.calmemex.android.database.User;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingsDevicesTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    @Test
    public void listsTheAccountsDevicesAndRemovesOne() {
        account.accountLogin(); // a second login: a second device
        User user = User.getCurrentUser();
        // The screen is keyed by serverId, a String, not by the local numeric id.
        SettingsDevices screen = Robolectric.buildActivity(SettingsDevices.class,
                new Intent().putExtra("id", user.serverId)).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        TestBackend.await(() -> screen.devices.size() == 2);
        // Measured and laid out by hand so the RecyclerView creates both rows.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        assertEquals(2, list.getChildCount());

        // Both ids are read before the click, because the removal changes what index 1 refers to.
        String second = ((DeviceModel) screen.devices.get(1)).getServerId();
        String first = ((DeviceModel) screen.devices.get(0)).getServerId();
        list.getChildAt(1).findViewById(R.id.remove).performClick();
        TestBackend.await(() -> screen.devices.size() == 1);
        assertEquals(first, ((DeviceModel) screen.devices.get(0)).getServerId());
        // the server forgot it too
        SettingsDevices again = Robolectric.buildActivity(SettingsDevices.class,
                new Intent().putExtra("id", user.serverId)).setup().get();
        // A new screen loads the list from scratch, so its single entry shows the removal was
        // stored remotely and not just dropped from the first screen's list.
        TestBackend.await(() -> again.devices.size() == 1);
        assertEquals(first, ((DeviceModel) again.devices.get(0)).getServerId());
        // Guards against both devices sharing one id, which would let the checks above pass no
        // matter which row was removed.
        assertEquals(false, second.equals(first));
    }
}
