package wc;

import com.calmemex.android.database.District;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Background loads whose case is picked by kind. */
public final class DistrictSearchRequest implements Callable<List> {
    public final Object arg;
    public final int kind;

    public DistrictSearchRequest(Object arg, int kind) {
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final List call() {
        switch (kind) {
            case 0: {
                // DistrictList: the account's districts (by title) whose title holds the query.
                String query = (String) arg;
                List<District> found = new ArrayList<>();
                for (District district : District.findUserDistricts())
                    if (query == null || (district.title != null && district.title.contains(query)))
                        found.add(district);
                return found;
            }
            default:
                return null;
        }
    }
}
