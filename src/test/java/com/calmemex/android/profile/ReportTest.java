/*
 * Robolectric test of the Report screen's per-account counts. The file helper saves a File with a
 * given owner and tradeType, dated age milliseconds before now. The test saves files inside and
 * outside the default range, one archived and one owned by another account. It then checks the
 * inserted and archived counts and the per-property row, and finally widens the range with the
 * three-month quick filter.
 */
package com.calmemex.android.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calmemex.android.R;
import com.calmemex.android.activity.user.Report;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.File;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.UserType;
import com.calmemex.android.view.control.ZTextView;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.AppState;
import standin.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @ClassRule
    public static final TestRule server = TestBackend.process();

    @Rule
    public final TestBackend account = TestBackend.loggedIn();

    /**
     * One day in milliseconds, 86,400,000; the final multiplication by 1000L makes the product a
     * long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static void file(User owner, int tradeType, long age) {
        File file = new File();
        file.tradeType = tradeType;
        // Every file gets property type 3, the key of the toggle saved below, so all counted files
        // fall into a single row.
        file.propertyType = 3;
        // For example, an age of 2 * DAY dates the file two days back.
        file.date = System.currentTimeMillis() - age;
        file.user.setTarget(owner);
        file.put();
    }

    @Test
    public void countsTheAccountsOwnInsertedAndArchivedFilesOfTheRangeByProperty() {
        Settings.insertDefaults(RuntimeEnvironment.getApplication());
        AppState.notifyChanged();
        User user = User.getCurrentUser();
        BaseToggle property = new BaseToggle();
        // Key 3 with parentKey "property" matches the files' propertyType, and offlineName is the
        // label the row is expected to show.
        property.key = 3;
        property.title = "property";
        property.parentKey = "property";
        property.offlineName = "Apartment";
        property.put();
        file(user, 1, DAY);
        file(user, 2, 2 * DAY);
        file(user, 9, 3 * DAY); // archived
        file(user, 1, 40 * DAY); // before the default week
        User other = new User();
        other.serverId = "another account";
        other.userType = UserType.USER;
        other.put();
        file(other, 1, DAY); // not the report's account

        Report screen = Robolectric.buildActivity(Report.class, new Intent().putExtra("id", user.id)).setup().get();
        ZTextView inserted = screen.findViewById(R.id.inserted_files);
        ZTextView archived = screen.findViewById(R.id.archived_files);
        // Waits for the property row to appear before the counts are read.
        TestBackend.await(() -> screen.propertyAdapter.getItemCount() == 1);
        // Inserted is 2: the tradeType 1 and 2 files from the last three days. The archived file
        // is counted separately, the 40-day-old file is outside the week, and the other account's
        // file is left out.
        assertEquals("2", inserted.getText().toString());
        assertEquals("1", archived.getText().toString());
        assertEquals("Apartment", screen.propertyAdapter.items.get(0)[0]);
        // The row holds the label and a count of 2 as a long, counting the same two files.
        assertEquals(2L, screen.propertyAdapter.items.get(0)[1]);

        // the last three months take in the older file too
        screen.findViewById(R.id.quick_filter).performClick();
        // The dialog's option is found by the tag "month_3".
        screen.quickFilterMenu.dialog.getWindow().getDecorView().findViewWithTag("month_3").performClick();
        TestBackend.await(() -> "3".equals(inserted.getText().toString()));
    }
}
