/*
 * One class serves two screens: kind chooses which, and host is cast to that screen's class, so a
 * mismatched pair throws ClassCastException. Each method ignores every kind but its own.
 */
package da;

import com.calmemex.android.R;
import com.calmemex.android.activity.DistrictList;
import com.calmemex.android.activity.agent.MyAgency;

import be.ApiRequest;
import be.UiUtils;

import notification.NotificationHandler;

/** By kind: 2 = DistrictList's pushed change notice, the list reloads from storage; 4 = MyAgency's shelf access stored. */
public final class DistrictNotificationListener implements NotificationHandler, ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public DistrictNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onNotification(String content) {
        // The pushed content is not read; any notice triggers the full reload.
        if (kind == 2)
            ((DistrictList) host).loadDistricts("");
    }

    @Override
    public final void onResult(Object result) {
        // The result itself is ignored; reaching this callback is enough to show the saved
        // message.
        if (kind == 4)
            UiUtils.showMessage(((MyAgency) host).getString(R.string.access_saved), (MyAgency) host, false, null);
    }
}
