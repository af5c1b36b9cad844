/*
 * Runs a background load chosen by kind and returns a count. Kind 1 rebuilds CalmemexList's
 * allZoonckans from the stored items that pass isUserValid. Any other kind loads nothing and
 * returns 0.
 */
package loaders;

import com.calmemex.android.activity.calmemex.CalmemexList;
import com.calmemex.android.database.Calmemex;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

import md.BaseEntity;

/**
 * R8 lambda group: background loads by kind; 1 is CalmemexList's choice: every stored calmemex
 * list, those already on the shelf marked current and checked; gives the number loaded.
 */
public final class ZoonckanListLoadedListener implements Callable<Long> {
    public final Object host;
    public final int kind;

    public ZoonckanListLoadedListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public Long call() {
        switch (kind) {
            case 1: {
                CalmemexList list = (CalmemexList) host;
                // The shelf's accessible items are matched to the stored ones by id below, not by
                // reference.
                List<Calmemex> onShelf = Calmemex.listAccessibleForUser(list.shelves.id);
                ArrayList<Calmemex> all = new ArrayList<>();
                for (Calmemex calmemex : BaseEntity.getAll(Calmemex.class)) {
                    if (!calmemex.isUserValid())
                        continue;
                    for (Calmemex shown : onShelf)
                        if (shown.id == calmemex.id)
                            calmemex.current = true;
                    // This loop only ever sets current to true. checked copies it, so shelf items
                    // start ticked.
                    calmemex.checked = calmemex.current;
                    all.add(calmemex);
                }
                // The shared list is cleared and refilled only once the scan is finished.
                list.allZoonckans.clear();
                list.allZoonckans.addAll(all);
                return (long) all.size();
            }
            default:
                return 0L;
        }
    }
}
