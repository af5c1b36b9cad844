/*
 * Turns a main-menu position into an action on the host screen, with kind choosing the case, and
 * only kind 8 acts. For ShelvesCalmemexList, positions 0 and 1 first check that the current user
 * may add, then open the file form in create mode. Position 2 opens the file search, and position
 * 3 asks for fine location before opening the map search. Every screen is started through the
 * host's launcher.
 */
package handler;

import android.Manifest;
import android.content.Intent;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;
import com.calmemex.android.activity.file.File;
import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.FileSearch;
import com.calmemex.android.enums.ActivityType;
import com.calmemex.android.enums.FormType;

import be.UiUtils;
import handlers.MenuAdapter;

/**
 * R8 lambda group: main-menu choices by kind; 8 is ShelvesCalmemexList's menu: 0 a new property
 * file, 1 a new request, 2 the file search, 3 the map search (after the location permission).
 */
public final class ChatNotificationHandler implements MenuAdapter {
    public final Object host;
    public final int kind;

    public ChatNotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(int position) {
        switch (kind) {
            case 8: {
                ShelvesCalmemexList list = (ShelvesCalmemexList) host;
                String error;
                switch (position) {
                    case 0:
                    case 1:
                        // A non-null message means adding is refused, so the message is shown and
                        // no form opens.
                        error = User.getCurrentUser().getAddError(list);
                        if (error != null) {
                            UiUtils.showMessage(error, list, false, null);
                            return;
                        }
                        Intent intent = new Intent(list, File.class);
                        // Position 0 opens the form as a property file and position 1 as a
                        // request, and both pass the create activity type.
                        intent.putExtra("type", (position == 0 ? FormType.FILE : FormType.REQUEST).getValue());
                        intent.putExtra("activity-type", ActivityType.CREATE.getValue());
                        list.launcher.launch(intent);
                        return;
                    case 2:
                        list.launcher.launch(new Intent(list, FileSearch.class));
                        return;
                    case 3:
                        // The map search starts only inside this callback and only when the
                        // permission is granted. A refusal leaves the screen as it is.
                        list.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, granted -> {
                            if (granted)
                                list.launcher.launch(new Intent(list, MapSearch.class));
                        });
                        return;
                    // Unknown positions and unknown kinds do nothing.
                    default:
                        return;
                }
            }
            default:
                break;
        }
    }
}
