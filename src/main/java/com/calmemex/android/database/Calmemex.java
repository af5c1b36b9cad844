/*
 * Stores a Calmemex entity that groups keyed CalmemexFilter children with a trade type, a property
 * type, a color, ordering fields and an access list of user server ids, and derives its display
 * title, filter text and icon from them. Its place on a shelf is kept in two records that must
 * change together: the Shelves.zoonckans link and a CalmemexPosition row holding its index there.
 * remove and removeFromShelf both update each of them. Titles and filter text are built from
 * BaseToggle entries and from what each filter resolves to, so they can resolve only once those
 * records are stored.
 */
package com.calmemex.android.database;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.R;

import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;
import md.BaseEntity;
import be.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored entity. Fields marked transient are UI state and are never written by CalmemexCursor.
 */
@Entity
public class Calmemex extends BaseEntity {
    public transient BoxStore __boxStore;
    public long id;
    public String name;
    public String serverId;
    public int tradeType;
    public int propertyType;
    public int color;
    public long count;
    public boolean shared;
    public String orderField;
    public String orderType;
    /* Transient fields */
    public transient boolean checked;
    public transient long badge;
    public transient boolean current;
    /**
     * Set to true by getFilterText when a filter's referenced record is missing; nothing in this
     * class sets it back to false.
     */
    public transient boolean broken;
    /* Relations */
    @SerializedName("filter")
    @Link
    public ToMany<CalmemexFilter> filters = new ToMany<>(this, Calmemex_.filters);
    @Link
    public ToOne<User> user = new ToOne<>(this, Calmemex_.user);
    /**
     * Server ids of users who may list this Calmemex; listAccessibleForUser checks it only for
     * users for whom isManagerOrRoot is false.
     */
    public List<String> access = new ArrayList<>();

    public Calmemex() {
    }

    public Calmemex(
            long id,
            String name,
            String serverId,
            int tradeType,
            int propertyType,
            int color,
            long count,
            boolean checked,
            boolean shared,
            String orderField,
            String orderType,
            List<String> access
    ) {
        this.id = id;
        this.name = name;
        this.serverId = serverId;
        this.tradeType = tradeType;
        this.propertyType = propertyType;
        this.color = color;
        this.count = count;
        this.checked = checked;
        this.shared = shared;
        this.orderField = orderField;
        this.orderType = orderType;
        this.access = access;
    }

    /**
     * Returns an empty list when no user is signed in. Positions whose calmemex no longer resolves
     * are skipped. Without full access, the user's serverId must be in access.
     */
    public static List<Calmemex> listAccessibleForUser(long shelvesId) {
        List<Calmemex> zoonckans = new ArrayList<>();
        QueryBuilder<CalmemexPosition> queryBuilder = query(CalmemexPosition.class);
        queryBuilder.equal(CalmemexPosition_.shelvesId, shelvesId);
        // Order flag 0 sorts ascending, so the result follows the shelf's order: rows with
        // positions 2, 0, 1 on the shelf come back as the entries at 0, 1, 2.
        queryBuilder.order(CalmemexPosition_.position, 0);
        Query<CalmemexPosition> query = queryBuilder.build();
        List<CalmemexPosition> positions = query.find();
        User currentUser = User.getCurrentUser();
        if (currentUser == null) {
            return new ArrayList<>();
        }
        for (CalmemexPosition position : positions) {
            // Example: a user with serverId u7 for whom isManagerOrRoot is false gets an entry
            // whose access is [u7, u9] but not one whose access is [u9]; a manager or root gets
            // both.
            if (
                    position.calmemex.getTarget() != null
                            && (currentUser.isManagerOrRoot() || position.calmemex.getTarget().access.contains(User.getCurrentUser().serverId))
            ) {
                zoonckans.add(position.calmemex.getTarget());
            }
        }
        return zoonckans;
    }

    /**
     * The order matters: shelf links are dropped and applied first, then the position rows are
     * deleted, and only then does super.remove delete the entity itself.
     */
    @Override
    public final void remove() {
        // Detach this Calmemex from every shelf that holds it
        QueryBuilder<Shelves> queryBuilder = query(Shelves.class);
        queryBuilder.link(Shelves_.zoonckans).equal(Calmemex_.id, id);
        for (Shelves shelves : queryBuilder.build().find()) {
            shelves.zoonckans.removeById(id);
            shelves.zoonckans.applyChangesToDb();
        }
        // Drops this Calmemex's entries on every shelf without shifting later positions down,
        // unlike removeFromShelf.
        CalmemexPosition.removeByCalmemex(id);
        super.remove();
    }

    /**
     * A null user leaves everything unchanged. Only Calmemex entities owned by the signed-in user
     * that list the user's serverId are loaded, edited and saved together with putAll.
     */
    public static void removeUserAccess(User user) {
        if (user == null) {
            return;
        }
        QueryBuilder<Calmemex> queryBuilder = query(Calmemex.class);
        queryBuilder.equal(Calmemex_.userId, User.getCurrentUser().id);
        queryBuilder.apply(Calmemex_.access.containsElement(user.serverId));
        List<Calmemex> zoonckans = queryBuilder.build().find();
        for (Calmemex calmemex : zoonckans) {
            calmemex.access.remove(user.serverId);
        }
        putAll(Calmemex.class, zoonckans);
    }

    /**
     * A null newUser does nothing. Example: with access [a, b], replacing a by c gives [b, c],
     * because the new id is appended at the end instead of taking the old slot.
     */
    public static void replaceUserAccess(User oldUser, User newUser) {
        if (newUser != null) {
            QueryBuilder<Calmemex> queryBuilder = query(Calmemex.class);
            queryBuilder.equal(Calmemex_.userId, User.getCurrentUser().id);
            queryBuilder.apply(Calmemex_.access.containsElement(oldUser.serverId));
            List<Calmemex> zoonckans = queryBuilder.build().find();
            for (Calmemex calmemex : zoonckans) {
                calmemex.access.remove(oldUser.serverId);
                calmemex.access.add(newUser.serverId);
            }
            putAll(Calmemex.class, zoonckans);
        }
    }

    public static Calmemex findByServerId(String serverId) {
        QueryBuilder<Calmemex> queryBuilder = query(Calmemex.class);
        queryBuilder.equal(Calmemex_.serverId, serverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
        Query<Calmemex> query = queryBuilder.build();
        return query.findFirst();
    }

    public final boolean hasName() {
        return name != null && name.length() > 0;
    }

    public final boolean hasFilters() {
        return id != 0 && filters.size() != 0;
    }

    public final boolean hasNoFilters() {
        return !hasFilters();
    }

    public final boolean isUserValid() {
        return user.getTarget() == null || user.getTarget().isCurrentRoot();
    }

    /**
     * Requires a stored id and trade and property types above 0, so a type of 0 or below fails.
     */
    public final boolean isComplete() {
        return id != 0 && tradeType > 0 && propertyType > 0;
    }

    /**
     * Example: entries at positions 0, 1, 2 and 3, with this one at 1. After removal the entries
     * at 2 and 3 become 1 and 2, so the indexes stay contiguous. With no position row, only the
     * shelf link is removed.
     */
    public final void removeFromShelf(Shelves shelves) {
        // Remove the Calmemex from Shelves order
        shelves.zoonckans.removeById(id);
        shelves.zoonckans.applyChangesToDb();

        // Removing the position entry also shifts the following
        // positions on the shelf down by one
        CalmemexPosition position = CalmemexPosition.findByCalmemexAndShelves(id, shelves.id);
        if (position != null) {
            int index = position.position;
            position.remove();
            QueryBuilder<CalmemexPosition> queryBuilder = query(CalmemexPosition.class);
            queryBuilder.equal(CalmemexPosition_.shelvesId, shelves.id);
            queryBuilder.greater(CalmemexPosition_.position, index);
            Query<CalmemexPosition> query = queryBuilder.build();
            List<CalmemexPosition> shorterPositions = query.find();
            if (shorterPositions.size() > 0) {
                for (CalmemexPosition shorterPosition : shorterPositions) {
                    shorterPosition.position--;
                }
                putAll(CalmemexPosition.class, shorterPositions);
            }
        }
    }

    /**
     * Each old entry loses its first occurrence, then all new entries are appended and the entity
     * is saved at once. Example: access [a, b, c], old [b], new [d] gives [a, c, d].
     */
    public final void replaceAccess(List<String> oldAccess, List<String> newAccess) {
        for (String oldSlug : oldAccess) {
            access.remove(oldSlug);
        }
        access.addAll(newAccess);
        put();
    }

    /**
     * Deletes each filter entity, then empties the relation in memory. The relation change reaches
     * the database when this Calmemex is next put, since CalmemexCursor.put applies pending
     * changes to filters.
     */
    public final void clearFilters() {

        for (CalmemexFilter filter : filters) {
            filter.remove();
        }
        filters.clear();
    }

    /**
     * A non-empty name wins. Otherwise the trade title, a space and the property title are
     * followed by a space and the lenient text of each filter. Example: trade T, property P and
     * filters giving F1 and F2 yield T P F1 F2. A filter whose record is missing still adds its
     * space.
     */
    public final String getDisplayTitle() {
        if (hasName()) {
            return name;
        }
        StringBuilder builder = new StringBuilder(getTradeTitle());
        builder.append(" ");
        builder.append(getPropertyTitle());
        if (hasFilters()) {
            for (CalmemexFilter filter : filters) {
                builder.append(" ");
                builder.append(filter.buildDisplayText(tradeType, false));
            }
        }
        return builder.toString();
    }

    /**
     * Builds one line per filter, each ending with a newline, and gives an empty string when there
     * are no filters. The first filter whose strict text is null marks this entity broken and
     * makes the whole result null.
     */
    public final String getFilterText() {
        StringBuilder builder = new StringBuilder();
        for (CalmemexFilter filter : filters) {
            String text = filter.buildDisplayText(tradeType, true);
            if (text != null) {
                builder.append(text);
                builder.append("\n");
            }
            else {
                broken = true;
                return null;
            }
        }
        return builder.toString();
    }

    /**
     * Two fixed ids pick their own drawables; every other id gets the icon that UiUtils maps from
     * color.
     */
    public final int getIconRes() {
        if (id == -2000) {
            return R.drawable.img_zoonkan_add;
        } else if (id == -3000) {
            return R.drawable.img_contact_t;
        }
        return UiUtils.getColorIconRes(color);
    }

    public final String getPropertyTitle() {
        BaseToggle toggle = BaseToggle.findByKeyAndTitle(propertyType, "property");
        return toggle != null ? toggle.title : "";
    }

    /**
     * Example: tradeType 10 is above 8, so the result is the fixed prefix followed by the trade
     * toggle for key 2. A tradeType of 8 or lower is looked up as is, with no prefix. A missing
     * toggle leaves only the prefix, or an empty string.
     */
    public final String getTradeTitle() {
        StringBuilder title = new StringBuilder((tradeType - 8 > 0 ? "بایگانی " : ""));
        BaseToggle toggle = BaseToggle.findByKeyAndTitle(tradeType - 8 > 0 ? tradeType - 8 : tradeType, "trade");
        return title.append(toggle != null ? toggle.title : "").toString();
    }
}
