package da;

import com.calmemex.android.activity.DistrictList;

import notification.NotificationHandler;

/** DistrictList's pushed change notice: the list reloads from storage. */
public final class DistrictNotificationListener implements NotificationHandler {
    public final DistrictList host;
    public final int kind;

    public DistrictNotificationListener(DistrictList host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onNotification(String content) {
        if (kind == 2)
            host.loadDistricts("");
    }
}
