/*
 * Keeps one row per Calmemex per shelf holding its integer index, with lookups by shelf and by
 * Calmemex. Calmemex reads these rows in index order to list a shelf, shifts them in
 * removeFromShelf and deletes them in remove.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;
import md.BaseEntity;

import java.util.List;

/**
 * The index of one Calmemex on one shelf. The plain id fields are what CalmemexPositionCursor
 * stores.
 */
@Entity
public class CalmemexPosition extends BaseEntity {
    public transient BoxStore __boxStore;
    public long id;
    public int position;
    public long shelvesId;
    public long calmemexId;
    /* Relations */
    public ToOne<Shelves> shelves = new ToOne<>(this, CalmemexPosition_.shelves);
    public ToOne<Calmemex> calmemex = new ToOne<>(this, CalmemexPosition_.calmemex);

    public CalmemexPosition() {
    }

    public CalmemexPosition(long id, int position, long shelvesId, long calmemexId) {
        this.id = id;
        this.position = position;
        this.shelvesId = shelvesId;
        this.calmemexId = calmemexId;
    }

    /**
     * Reads the shelf's rows in ascending index order and returns the last one's index, or -1 for
     * an empty shelf. For indexes 0, 1 and 4 it returns 4, not the count.
     */
    public static int getLastPosition(long shelvesId) {
        QueryBuilder<CalmemexPosition> queryBuilder = query(CalmemexPosition.class);
        queryBuilder.equal(CalmemexPosition_.shelvesId, shelvesId);
        queryBuilder.order(CalmemexPosition_.position, 0);
        Query<CalmemexPosition> query = queryBuilder.build();
        List<CalmemexPosition> positions = query.find();
        return positions.size() > 0 ? positions.get(positions.size() - 1).position : -1;
    }

    /**
     * Returns the first row matching both ids, or null when the Calmemex has no row on that shelf.
     */
    public static CalmemexPosition findByCalmemexAndShelves(long calmemexId, long shelvesId) {
        QueryBuilder<CalmemexPosition> queryBuilder = query(CalmemexPosition.class);
        queryBuilder.equal(CalmemexPosition_.calmemexId, calmemexId);
        queryBuilder.equal(CalmemexPosition_.shelvesId, shelvesId);
        Query<CalmemexPosition> query = queryBuilder.build();
        return query.findFirst();
    }

    /**
     * Deletes this Calmemex's rows on every shelf in one query removal.
     */
    public static void removeByCalmemex(long calmemexId) {
        QueryBuilder<CalmemexPosition> queryBuilder = query(CalmemexPosition.class);
        queryBuilder.equal(CalmemexPosition_.calmemexId, calmemexId);
        queryBuilder.build().remove();
    }
}
