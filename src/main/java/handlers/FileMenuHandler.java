package handlers;

import com.calmemex.android.database.File;
import com.calmemex.android.database.File_;

import java.util.concurrent.Callable;

import md.BaseEntity;

/** The stored files whose rent falls due: dated in the window that ShelvesList's rent-due button lists. */
public final class FileMenuHandler implements Callable<Long> {
    public static final FileMenuHandler INSTANCE = new FileMenuHandler();

    private FileMenuHandler() {
    }

    @Override
    public Long call() {
        long now = System.currentTimeMillis();
        return BaseEntity.query(File.class)
                .between(File_.date, now - 34186659000L, now - 28927173000L)
                .equal(File_.recycleBin, false)
                .build().count();
    }
}
