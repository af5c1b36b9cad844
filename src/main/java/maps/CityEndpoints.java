package maps;

import com.calmemex.android.database.City;

import java.util.List;
import java.util.concurrent.Callable;

import md.BaseEntity;

/** The stored cities, read off the main thread by {@code ApiRequest}. */
public final class CityEndpoints {

    public static final Callable<List<City>> list = () -> BaseEntity.getAll(City.class);

    private CityEndpoints() {
    }
}
