/*
 * Reads every stored City through BaseEntity.findAll when called. One shared stateless INSTANCE
 * serves as the task.
 */
package handlers;

import com.calmemex.android.database.City;

import java.util.List;
import java.util.concurrent.Callable;

import md.BaseEntity;

/** Loads the stored cities, off the main thread. */
public final class CityListRequest implements Callable<List<City>> {

    public static final CityListRequest INSTANCE = new CityListRequest();

    @Override
    public List<City> call() {
        return BaseEntity.findAll(City.class);
    }
}
