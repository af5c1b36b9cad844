package maps;

import com.calmemex.android.activity.map.MapSearch;
import com.calmemex.android.database.File;
import com.calmemex.android.database.File_;
import com.calmemex.android.database.Location_;

import org.osmdroid.util.GeoPoint;

import java.util.List;
import java.util.concurrent.Callable;

import io.objectbox.query.QueryBuilder;
import md.BaseEntity;

/**
 * MapSearch's area search, off the main thread: the stored files whose point lies between the
 * south and north points' latitudes and the west and east points' longitudes (of the chosen trade
 * type when a filter is in force).
 */
public final class NearbyRequest implements Callable<List<File>> {
    public final MapSearch host;
    public final GeoPoint south, north, west, east;

    public NearbyRequest(MapSearch host, GeoPoint south, GeoPoint north, GeoPoint west, GeoPoint east) {
        this.host = host;
        this.south = south;
        this.north = north;
        this.west = west;
        this.east = east;
    }

    @Override
    public final List<File> call() {
        QueryBuilder<File> builder = BaseEntity.query(File.class);
        if (host.filterIndex >= 0)
            builder.equal(File_.tradeType, host.filterIndex);
        builder.link(File_.location)
                .between(Location_.lat, south.getLatitude(), north.getLatitude())
                .between(Location_.lng, west.getLongitude(), east.getLongitude());
        return builder.build().find();
    }
}
