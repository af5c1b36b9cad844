package profile;

import com.calmemex.android.database.User;

import java.util.List;
import java.util.concurrent.Callable;

/** Loads, off the main thread, the accounts that a task can be assigned to. */
public final class ProfileRequestHandler {

    /** The accounts under the current account's root. */
    public static final Callable<List<User>> REQUEST =
            () -> User.findByParentId(User.getCurrentUser().getRootUser().id);

    private ProfileRequestHandler() {
    }
}
