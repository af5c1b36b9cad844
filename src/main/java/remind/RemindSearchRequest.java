/*
 * Built on the caller's thread, it claims RemindList's next page number and current sub-type at
 * once; call then queries the root account's notes, optionally limited to today and a title match,
 * newest alarm first, returning one page.
 */
package remind;

import com.calmemex.android.activity.taskAndNote.RemindList;
import com.calmemex.android.database.Remind;
import com.calmemex.android.database.Remind_;
import com.calmemex.android.database.User;

import io.objectbox.query.QueryBuilder;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import md.BaseEntity;

/**
 * Loads the next page of the current account's notes for RemindList, by alarm time: sub-type 0
 * today's notes, 1 all of them; a search text keeps the notes whose title holds it.
 */
public class RemindSearchRequest implements Callable<List<Remind>> {

    public static final int PAGE_SIZE = 20;

    public final RemindList host;
    public final String text;
    public final int page;
    public final int subType;

    public RemindSearchRequest(RemindList host, String text) {
        this.host = host;
        this.text = text;
        // Post-increment takes the current nextPage and advances the host's counter, so the next
        // request built asks for the following page; pages count from 1.
        this.page = host.nextPage++;
        this.subType = host.selectedSubType;
    }

    @Override
    public List<Remind> call() {
        QueryBuilder<Remind> builder = BaseEntity.query(Remind.class);
        builder.equal(Remind_.userId, User.getCurrentUser().getRootUser().id);
        if (subType == 0) {
            // Midnight today through one millisecond before the next midnight, so a note at
            // exactly 00:00 tomorrow falls outside.
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.DAY_OF_YEAR, 1);
            builder.between(Remind_.alarmDate, start.getTimeInMillis(), end.getTimeInMillis() - 1);
        }
        // Blank or whitespace-only text adds no filter; otherwise the trimmed text is matched
        // ignoring case.
        if (text != null && !text.trim().isEmpty())
            builder.contains(Remind_.title, text.trim(), QueryBuilder.StringOrder.CASE_INSENSITIVE);
        builder.orderDesc(Remind_.alarmDate);
        // Page 3 skips (3 - 1) * 20 = 40 rows and returns up to 20; the cast makes the
        // multiplication run in long.
        return builder.build().find((long) (page - 1) * PAGE_SIZE, PAGE_SIZE);
    }
}
