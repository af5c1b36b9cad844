package be;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.calmemex.android.api.Connection;
import com.calmemex.android.api.offline.OfflineConnection;
import com.calmemex.android.database.ApplicationTheme;
import com.calmemex.android.database.Settings;
import com.calmemex.android.database.User;

import io.objectbox.BoxStore;
import md.BaseEntity;

import java.util.List;

/** The app's shared state: the one BoxStore that App opens, the active account, the settings and the screen. */
public class AppState {
    public static BoxStore boxStore;

    /** The active account, as User.findActive() last returned it. */
    public static User currentUser;

    public static Settings settings;

    /** The colours of the settings' application theme; null while there are no settings. */
    public static ApplicationTheme theme;
    /** The colours of the file items, the settings' template; null while there are no settings. */
    public static com.calmemex.android.database.FileItemTemplate fileItemTemplate;

    /** g2's server connection and its offline stand-in, made by App. */
    public static Connection connection;
    public static OfflineConnection offlineConnection;

    /** Values the server configures; the defaults until it sends them. */
    public static Config config = new Config();

    /** The screen size in pixels, set by {@link #bind}. */
    public static Point screenSize = new Point();

    /** Shown where an account has no picture (or while it loads). */
    public static android.graphics.drawable.Drawable placeholderImage(android.content.Context context) {
        return androidx.core.content.ContextCompat.getDrawable(context, com.calmemex.android.R.drawable.shape_circle_grey);
    }
    /** The status bar height in pixels; 0 until a screen measures it. */
    public static int statusBarHeight;

    /** Forgets the account and settings after the stored data was cleared. */
    public static void reset(android.content.Context context) {
        currentUser = null;
        settings = null;
        theme = null;
        fileItemTemplate = null;
    }

    /** The picture shown for a person without one: a plain grey circle. */
    public static android.graphics.drawable.Drawable getDefaultImage(android.content.Context context) {
        return androidx.core.content.ContextCompat.getDrawable(context, com.calmemex.android.R.drawable.shape_circle_grey);
    }

    public static void refreshCurrentUser() {
        currentUser = User.findActive();
    }

    /** Reloads the stored settings, so readers see what was put last. */
    public static void notifyChanged() {
        List<Settings> all = BaseEntity.findAll(Settings.class);
        settings = all.isEmpty() ? null : all.get(0);
        theme = settings == null ? null : settings.applicationTheme.getTarget();
        fileItemTemplate = settings == null ? null : settings.fileItemTemplate.getTarget();
    }

    /** The image shown while a user's picture loads, or when there is none. */
    public static int getPlaceholder(android.content.Context context) {
        return com.calmemex.android.R.drawable.shape_circle_grey;
    }

    /** Takes the screen size from a starting screen. */
    public static void bind(Activity activity) {
        UiUtils.initialize(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static class Config {
        /** Monthly rent per million of deposit (FilePriceModel: 50,000,000 at 30,000 gives 1,500,000). */
        public long rentConversionRate = 30000;
        /** The price of one agent's subscription. */
        public long agentSubscriptionFee;
    }
}
