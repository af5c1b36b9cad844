package remind;

import com.calmemex.android.database.User;

import java.util.List;
import java.util.concurrent.Callable;

/** Background loads of the task screens, run with be.ApiRequest. */
public final class ApiRequests {

    /** The accounts that tasks can be assigned to: those under the current account's root. */
    public static final Callable<List<User>> ASSIGNED_USERS =
            () -> User.findByParentId(User.getCurrentUser().getRootUser().id);

    private ApiRequests() {
    }
}
