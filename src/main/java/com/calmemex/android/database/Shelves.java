/*
 * Shelf entity with queries that limit shelves to a root user and filter them by an access list of
 * user server ids. Reads sort by position in ascending order. Managers and root users see all of
 * the root user's shelves, while other users see only shelves whose access list holds their
 * serverId. transferAccess and removeUserAccess edit the access lists of the current user's
 * shelves in memory and save them with one putAll. remove deletes a shelf's CalmemexPosition rows
 * before the shelf itself.
 */
package com.calmemex.android.database;

import com.google.gson.annotations.SerializedName;
import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

@Entity
public class Shelves extends BaseEntity {

    public transient BoxStore __boxStore;
    public long id;
    /**
     * Gson fills serverId from the JSON key _id, title from name and bannerColor from color.
     */
    @SerializedName("_id")
    public String serverId;
    @SerializedName("name")
    public String title;
    public int type;
    @SerializedName("color")
    public int bannerColor;
    /**
     * Server ids of the users allowed to see the shelf; both constructors make sure it is never
     * null.
     */
    public List<String> access;
    public int position;

    @Link
    public ToMany<Calmemex> zoonckans = new ToMany<>(this, Shelves_.zoonckans);
    @Link
    public ToOne<User> user = new ToOne<>(this, Shelves_.user);

    public static List<Shelves> findByUserId(long userId) {
        QueryBuilder<Shelves> builder = queryBuilder(Shelves.class);
        builder.equal(Shelves_.userId, userId);
        // Order flag 0 means ascending position.
        builder.order(Shelves_.position, 0);
        return builder.build().find();
    }

    public static List<Shelves> findForCurrentUser() {
        if (User.getCurrentUser().isManagerOrRoot()) {
            return findByUserId(User.getCurrentUser().getRootUser().id);
        } else {
            QueryBuilder<Shelves> builder = queryBuilder(Shelves.class);
            builder.equal(Shelves_.userId, User.getCurrentUser().getRootUser().id);
            builder.apply(Shelves_.access.containsElement(User.getCurrentUser().serverId));
            builder.order(Shelves_.position, 0);
            return builder.build().find();
        }
    }

    public static void transferAccess(User oldUser, User newUser) {
        // Does nothing when newUser is null, but oldUser must not be null. List.remove drops only
        // the first copy of the old id, and the new id is appended even if it is already there.
        if (newUser != null) {
            QueryBuilder<Shelves> builder = queryBuilder(Shelves.class);
            builder.equal(Shelves_.userId, User.getCurrentUser().id);
            builder.apply(Shelves_.access.containsElement(oldUser.serverId));
            List<Shelves> shelvesList = builder.build().find();

            for (Shelves shelves : shelvesList) {
                shelves.access.remove(oldUser.serverId);
                shelves.access.add(newUser.serverId);
            }

            putAll(Shelves.class, shelvesList);
        }
    }

    /**
     * Matches case-insensitively and returns the first hit or null.
     */
    public static Shelves findByServerId(String serverId) {
        QueryBuilder<Shelves> builder = queryBuilder(Shelves.class);
        builder.equal(Shelves_.serverId, serverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        return builder.build().findFirst();
    }

    public static void removeUserAccess(User user) {
        if (user == null) {
            return;
        }

        QueryBuilder<Shelves> builder = queryBuilder(Shelves.class);
        builder.equal(Shelves_.userId, User.getCurrentUser().id);
        builder.apply(Shelves_.access.containsElement(user.serverId));
        List<Shelves> shelvesList = builder.build().find();

        for (Shelves shelf : shelvesList) {

            shelf.access.remove(user.serverId);

        }
        putAll(Shelves.class, shelvesList);
    }

    public Shelves() {
        super();
        access = new ArrayList<>();

    }

    public Shelves(long id, String serverId, String title, int type, int bannerColor, List<String> list) {
        this.id = id;
        this.serverId = serverId;
        this.title = title;
        this.type = type;
        this.bannerColor = bannerColor;
        access = list != null ? list : new ArrayList<>();
    }

    public void replaceAccess(List<String> usersToRemove, List<String> usersToAdd) {
        // Removes each id once, then appends usersToAdd without checking for duplicates, and saves
        // straight away.
        for (String userId : usersToRemove)
            access.remove(userId);

        access.addAll(usersToAdd);

        put();
    }

    @Override
    public void remove() {
        // Positions that point at this shelf are deleted first, so none are left pointing at a
        // removed shelf id.
        QueryBuilder<CalmemexPosition> builder = queryBuilder(CalmemexPosition.class);
        builder.equal(CalmemexPosition_.shelvesId, this.id);
        builder.build().remove();
        super.remove();
    }
}
