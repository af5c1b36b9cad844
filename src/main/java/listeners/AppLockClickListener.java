package listeners;

import android.view.View;

import com.calmemex.android.activity.map.MapActivity;
import com.calmemex.android.view.menu.MainMenu;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class AppLockClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public AppLockClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 2: {
                // MapActivity's city row: the list of cities to search in.
                MapActivity mapActivity = (MapActivity) host;
                mapActivity.cityPicker.build();
                mapActivity.cityPicker.show();
                break;
            }
            case 4: {
                // the main menu's target button opens the menu
                MainMenu menu = (MainMenu) host;
                menu.selectable = true;
                menu.transitionViews(menu.targetView, menu);
                break;
            }
            default:
                break;
        }
    }
}
