package loaders;

import com.calmemex.android.database.Remind;
import com.calmemex.android.database.Remind_;

import java.util.concurrent.Callable;

import md.BaseEntity;

/** The stored reminders that are due (their alarm has passed), for ShelvesList's bell. */
public final class NoticeLoadQuery implements Callable<Long> {
    public static final NoticeLoadQuery INSTANCE = new NoticeLoadQuery();

    private NoticeLoadQuery() {
    }

    @Override
    public Long call() {
        return BaseEntity.query(Remind.class).between(Remind_.alarmDate, 1, System.currentTimeMillis()).build().count();
    }
}
