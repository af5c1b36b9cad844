package actions;

import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;

import java.util.List;

/**
 * R8 lambda group: posted steps by kind; 3 shows ShelvesList's stored shelves; the first time,
 * a manager without shelves is taken to the shelf editor for a first one.
 */
public final class ResumeHandler implements Runnable {
    public final Object host;
    public final int kind;

    public ResumeHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                ShelvesList list = (ShelvesList) host;
                List<Shelves> shelves = Shelves.findForCurrentUser();
                list.setShelves(shelves);
                if (!list.hasLoaded) {
                    list.hasLoaded = true;
                    if (shelves.isEmpty() && User.getCurrentUser() != null && User.getCurrentUser().isManagerOrRoot()) {
                        list.firstShelves = true;
                        list.openMainMenuItem(2);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
