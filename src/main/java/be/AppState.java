package be;

import com.calmemex.android.api.Connection;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;

import io.objectbox.BoxStore;
import md.BaseEntity;

import java.util.List;

/** The app's shared state: the one BoxStore that App opens, the active account and the settings. */
public class AppState {
    public static BoxStore boxStore;

    /** The active account, as User.findActive() last returned it. */
    public static User currentUser;

    public static Settings settings;

    public static Connection connection;

    public static void refreshCurrentUser() {
        currentUser = User.findActive();
    }

    /** Reloads the stored settings, so readers see what was put last. */
    public static void notifyChanged() {
        List<Settings> all = BaseEntity.findAll(Settings.class);
        settings = all.isEmpty() ? null : all.get(0);
    }
}
