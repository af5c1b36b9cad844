package ed;

import com.calmemex.android.database.District;

import java.util.concurrent.Callable;

import md.BaseEntity;

/** The district choices for a district filter: the districts in the store. */
public final class DistrictUrls {
    public static final Callable<Object> districtsUrl = () -> BaseEntity.getAll(District.class);

    private DistrictUrls() {
    }
}
