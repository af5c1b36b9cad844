package menus;

import com.calmemex.android.activity.shelves.ShelvesList;

import handlers.MenuAdapter;

/** R8 lambda group: main-menu choices by kind; 8 is ShelvesList's the menu of other users (openFormOrSearch). */
public final class DistrictNotificationListener implements MenuAdapter {
    public final Object host;
    public final int kind;

    public DistrictNotificationListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(int position) {
        switch (kind) {
            case 8:
                ((ShelvesList) host).openFormOrSearch(position);
                break;
            default:
                break;
        }
    }
}
