/*
 * Collects device services when constructed: the activity manager, a NetworkUtils built from the
 * display metrics with 13, and a bitmapPoolSize that stays 1 unless the device reports low RAM,
 * when it becomes 0.
 */
package app.imagepicker;

import android.app.ActivityManager;
import android.content.Context;

import util.NetworkUtils;

public final class DeviceMemoryInfo {
  public final ActivityManager activityManager;

  public final NetworkUtils lruCacheSize;

  public float bitmapPoolSize = 1;
  public final Context context;

  public DeviceMemoryInfo(Context context) {
    this.context = context;

    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    lruCacheSize = new NetworkUtils(context.getResources().getDisplayMetrics(), 13);
    if (this.activityManager.isLowRamDevice()) {
      this.bitmapPoolSize = 0.0f;
    }
  }
}
