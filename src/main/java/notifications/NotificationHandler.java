/*
 * Callback for a loaded city list whose kind picks the action. Only kind 5 acts: it fills an
 * options menu on the Profile screen with each city's title, keyed by its id. Choosing an entry
 * sets the user's city relation and the city name shown.
 */
package notifications;

import com.calmemex.android.activity.user.Profile;
import com.calmemex.android.database.City;

import java.util.List;

import be.ApiRequest;
import dialogs.OptionsMenuDialog;

/** Receives a loaded list on the main thread. */
public final class NotificationHandler implements ApiRequest.Callback<List<City>> {

    public final Object host;
    public final int kind;

    public NotificationHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(List<City> cities) {
        switch (kind) {
            case 5: {
                // the stored cities to choose the user's city from
                if (cities == null)
                    return;
                Profile profile = (Profile) host;
                OptionsMenuDialog menu = new OptionsMenuDialog(profile);
                for (City city : cities)
                    menu.addItem(city.title, null, String.valueOf(city.id));
                menu.listener = key -> {
                    // A key that matches no city leaves the profile unchanged.
                    for (City city : cities)
                        if (String.valueOf(city.id).equals(key)) {
                            // Only the relation target is set; nothing here saves the user.
                            profile.user.city.setTarget(city);
                            profile.cityView.setText(city.title);
                        }
                };
                menu.show();
                break;
            }
        }
    }
}
