package maps;

import com.calmemex.android.database.City;

import java.util.List;
import java.util.concurrent.Callable;

/** The stored cities that MapSearch offers, read off the main thread by {@code ApiRequest}. */
public final class PlaceEndpoints {

    public static final Callable<List<City>> nearby = CityEndpoints.list;

    private PlaceEndpoints() {
    }
}
