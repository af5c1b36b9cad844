package handlers;

import com.calmemex.android.database.Remind;

import java.util.concurrent.Callable;

import md.BaseEntity;

/** The number of stored notes, for ShelvesList's reminder list. */
public final class TaskCountQuery implements Callable<Long> {
    public static final TaskCountQuery INSTANCE = new TaskCountQuery();

    private TaskCountQuery() {
    }

    @Override
    public Long call() {
        return BaseEntity.count(Remind.class);
    }
}
