/*
 * Stored city entity with a nullable id, a server id that Gson reads from the JSON key "_id", a
 * title and a link to its province, plus a case-insensitive lookup by server id.
 */
package com.calmemex.android.database;

import com.google.gson.annotations.SerializedName;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;
import id.Link;
import md.BaseEntity;

@Entity
public class City extends BaseEntity {
    public transient BoxStore __boxStore;
    public Long id;
    @SerializedName("_id")
    public String serverId;
    public String title;
    @Link
    public ToOne<Province> province = new ToOne<>(this, City_.province);

    public City() {
    }

    public City(Long id, String serverId, String title) {
        this.id = id;
        this.serverId = serverId;
        this.title = title;
    }

    public static City findByServerId(String serverId) {
        QueryBuilder<City> queryBuilder = newQueryBuilder(City.class);
        queryBuilder.equal(City_.serverId, serverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        // Returns the first match, or null when no city matches.
        return queryBuilder.build().findFirst();
    }
}
