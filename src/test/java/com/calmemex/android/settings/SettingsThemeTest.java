/*
 * Checks that the theme settings screen stores a picked file item template and layout in the
 * settings, and shows both again when the screen is next opened. Each test starts from an emptied
 * store that holds only the default settings, and the store is closed after it. The screen is
 * built through Robolectric, and its theme list is laid out so that its rows can be clicked.
 */
package com.calmemex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.settings.SettingsTheme;
import com.calmemex.android.database.FileItemTemplate;
import com.calmemex.android.database.Settings;
import com.calmemex.android.enums.FileItemType;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.AppState;
import md.BaseEntity;

@RunWith(RobolectricTestRunner.class)
public class SettingsThemeTest {

    @Before
    public void setUp() {
        // objectbox-linux serves only an x86_64 native library (GUIDE.md, "ObjectBox and Arm").
        String arch = System.getProperty("os.arch");
        // On any other architecture the assumption skips the test rather than failing it.
        Assume.assumeTrue(arch.equals("amd64") || arch.equals("x86_64"));
        assertNotNull("App opens the BoxStore", AppState.boxStore);
        BaseEntity.deleteAll();
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (AppState.boxStore != null)
            AppState.boxStore.close();
    }

    private static SettingsTheme open() {
        SettingsTheme screen = Robolectric.buildActivity(SettingsTheme.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.theme_list);
        // Measuring and laying out the list gives it child views; without this, getChildAt returns
        // null and the click below has no row to hit.
        list.measure(4000, 1000);
        list.layout(0, 0, 4000, 1000);
        return screen;
    }

    @Test
    public void aPickedTemplateAndLayoutAreStoredAndShownOnTheNextOpening() {
        SettingsTheme first = open();
        assertEquals(0, first.themeId);
        RecyclerView list = first.findViewById(R.id.theme_list);
        // This picks the second row: on the next opening themeId is its position 1, while the
        // template stored for it has id 2.
        list.getChildAt(1).performClick();
        first.rowRadio.performClick();

        Settings stored = BaseEntity.findById(AppState.settings.id, Settings.class);
        assertEquals(2, stored.fileItemTemplate.getTargetId());
        assertEquals(FileItemType.ROW, stored.fileItemType);

        SettingsTheme next = open();
        assertEquals(1, next.themeId);
        FileItemTemplate picked = BaseEntity.findById(2, FileItemTemplate.class);
        CardView card = next.findViewById(R.id.file_item_row).findViewById(R.id.card_view);
        // The row preview is shown instead of the other layout, and its card takes the picked
        // template's back color.
        assertEquals(Color.parseColor(picked.backColor), card.getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, next.findViewById(R.id.file_item_row).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.file_item).getVisibility());
    }
}
