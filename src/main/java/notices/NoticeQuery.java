package notices;

import com.calmemex.android.database.Remind;
import com.calmemex.android.database.Remind_;

import java.util.concurrent.Callable;

import md.BaseEntity;

/** The stored reminders that are due (their alarm has passed), for ShelvesList's bell. */
public final class NoticeQuery implements Callable<Long> {
    public static final NoticeQuery INSTANCE = new NoticeQuery();

    private NoticeQuery() {
    }

    @Override
    public Long call() {
        return BaseEntity.query(Remind.class).between(Remind_.alarmDate, 1, System.currentTimeMillis()).build().count();
    }
}
