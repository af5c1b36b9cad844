// Stand-in for the Play review library's internal review-service client (a made-up name; not public
// API). Its connection to the Play Store's review service exists only when the Play Store app is
// installed; the review work is handed on to the served ReviewManager. A test may set testManager
// (e.g. the library's own FakeReviewManager); then the connection uses it.
package review;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import connection.ServiceConnector;
import logging.PlayCoreLogger;

public class ReviewClient {
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("ReviewService");
    /** Set only by tests. */
    public static ReviewManager testManager;

    public final String packageName;
    public final ServiceConnector connection;

    public ReviewClient(Context context) {
        packageName = context.getPackageName();
        if (testManager != null) {
            connection = new ServiceConnector(LOGGER, testManager);
        } else if (playStoreInstalled(context)) {
            connection = new ServiceConnector(LOGGER, ReviewManagerFactory.create(context));
        } else {
            connection = null;
        }
    }

    private static boolean playStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
