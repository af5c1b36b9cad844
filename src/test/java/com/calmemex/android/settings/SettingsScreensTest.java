/*
 * Robolectric test of the Settings screen's grouped list and where each entry leads, for an owner
 * and for a secretary agent. setUp skips on hosts other than x86_64, requires AppState.boxStore
 * and clears AppState.currentUser; tearDown closes the store. login saves a current, logged-in
 * user with server id u-1 and sets it as AppState.currentUser. rowsPerGroup lays the list out and
 * counts the rows in each group. The test clicks every entry in the first two groups and the three
 * contact entries, then rebuilds the screen as a secretary.
 */
package com.calmemex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.Splash;
import com.calmemex.android.activity.settings.Settings;
import com.calmemex.android.activity.settings.SettingsDevices;
import com.calmemex.android.activity.settings.SettingsForm;
import com.calmemex.android.activity.settings.SettingsLock;
import com.calmemex.android.activity.settings.SettingsTheme;
import com.calmemex.android.activity.user.TransactionList;
import com.calmemex.android.dialog.activity.ExcelDialog;
import com.calmemex.android.dialog.activity.VcfDialog;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.AgentType;
import com.calmemex.android.enums.UserType;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import be.AppState;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        // currentUser is static; clearing it keeps a user from another test from deciding which
        // rows appear.
        AppState.currentUser = null;
    }

    @After
    public void tearDown() {
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    /**
     * Sets AppState.currentUser directly so the next screen built sees this user; agentType is
     * null for a plain user.
     */
    private static User login(UserType type, AgentType agentType) {
        User user = new User();
        user.serverId = "u-1";
        user.userType = type;
        user.agentType = agentType;
        user.current = true;
        user.loggedIn = true;
        user.put();
        AppState.currentUser = user;
        return user;
    }

    /**
     * Lays the list out at 1000 by 4000 so its group rows exist, then counts the children of each
     * group's items layout, giving one entry per group shown.
     */
    private static int[] rowsPerGroup(Settings settings) {
        RecyclerView list = settings.findViewById(R.id.list);
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        int[] rows = new int[list.getChildCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = ((LinearLayout) list.getChildAt(i).findViewById(R.id.items)).getChildCount();
        return rows;
    }

    @Test
    public void settingsListsTheAccountGroupByTheUsersRankAndEachEntryOpensItsScreen() {
        login(UserType.USER, null);
        Settings owner = Robolectric.buildActivity(Settings.class).setup().get();
        int[] rows = rowsPerGroup(owner);
        // An owner sees three groups with 4, 4 and 3 entries.
        assertEquals(3, rows.length);
        assertEquals(4, rows[0]);
        assertEquals(4, rows[1]);
        assertEquals(3, rows[2]);
        View first = ((LinearLayout) ((RecyclerView) owner.findViewById(R.id.list)).getChildAt(0)
                .findViewById(R.id.items)).getChildAt(0);
        assertEquals("شخصی سازی فرم ثبت فایل", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // each entry opens what its title names
        Class<?>[][] screens = {{SettingsForm.class, SettingsTheme.class, SettingsLock.class, Splash.class},
                {SettingsDevices.class, TransactionList.class, ExcelDialog.class, VcfDialog.class}};
        // The list is looked up again on every click, and the null checks let a cell expect that
        // no screen starts.
        for (int group = 0; group < screens.length; group++)
            for (int row = 0; row < screens[group].length; row++) {
                ((LinearLayout) ((RecyclerView) owner.findViewById(R.id.list)).getChildAt(group)
                        .findViewById(R.id.items)).getChildAt(row).performClick();
                // Each call takes the next started intent, so each click is checked against its
                // own intent.
                Intent started = shadowOf(owner).getNextStartedActivity();
                Class<?> screen = screens[group][row];
                assertEquals(screen == null ? null : screen.getName(), started == null ? null : started.getComponent().getClassName());
                // The devices screen must receive the login's server id u-1 under "id".
                if (screen == SettingsDevices.class)
                    assertEquals("u-1", started.getStringExtra("id"));
            }
        // the restart closed the screens behind Splash
        assertTrue(owner.isFinishing());
        // help opens the help page, about nothing, recommending shares the app's text
        LinearLayout contact = ((RecyclerView) owner.findViewById(R.id.list)).getChildAt(2).findViewById(R.id.items);
        contact.getChildAt(0).performClick();
        Intent help = shadowOf(owner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://app.example/help", help.getDataString());
        contact.getChildAt(1).performClick();
        // A null here means the about entry started no activity.
        assertNull(shadowOf(owner).getNextStartedActivity());
        contact.getChildAt(2).performClick();
        Intent share = shadowOf(owner).getNextStartedActivity();
        // Recommending wraps an ACTION_SEND intent in a chooser; the inner intent is read back
        // from EXTRA_INTENT and its text must end with the app's address.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://app.example/"));

        // Cleared before the second login; both saved users share the server id u-1.
        AppState.currentUser = null;
        login(UserType.AGENT, AgentType.SECRETARY);
        Settings secretary = Robolectric.buildActivity(Settings.class).setup().get();
        // A secretary's second group is cut down to a single entry.
        assertEquals(1, rowsPerGroup(secretary)[1]);
    }
}
