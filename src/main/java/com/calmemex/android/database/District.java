/*
 * Stored district entity owned by a user, with static lookups by owner, server id and title. A
 * rename step rewrites district titles held inside the districtArray strings of File records. The
 * owner-based lookups read the current user's root user.
 */
package com.calmemex.android.database;

import com.google.gson.annotations.SerializedName;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;
import be.ExportState;
import md.BaseEntity;

import java.util.List;

@Entity
public class District extends BaseEntity {
    public transient BoxStore __boxStore;
    public long id;
    @SerializedName("_id")
    public String serverId;
    public String title;
    public ToOne<User> user = new ToOne<>(this, District_.user);

    public District() {
    }

    public District(long id, String serverId, String title) {
        this.id = id;
        this.serverId = serverId;
        this.title = title;
    }

    public static List<District> findUserDistricts() {
        QueryBuilder<District> queryBuilder = newQueryBuilder(District.class);
        queryBuilder.equal(District_.userId, User.getCurrentUser().getRootUser().id);
        queryBuilder.order(District_.title, 0);
        return queryBuilder.build().find();
    }

    public static District findByServerId(String serverId) {
        if (serverId != null) {
            QueryBuilder<District> builder = newQueryBuilder(District.class);
            builder.equal(District_.serverId, serverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            return builder.build().findFirst();
        }
        return null;
    }

    public static District findByUserAndTitle(User user, String title) {
        // Returns null without querying when either the title or the user is null; the title match
        // ignores case.
        if (title != null && user != null) {
            QueryBuilder<District> builder = newQueryBuilder(District.class);
            builder.equal(District_.userId, user.id);
            builder.equal(District_.title, title, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            return builder.build().findFirst();
        }
        return null;
    }

    public static List<District> findRecentDistricts() {
        QueryBuilder<District> builder = newQueryBuilder(District.class);
        builder.equal(District_.userId, User.getCurrentUser().getRootUser().id);
        builder.isNull(District_.serverId);
        // Only districts with no server id are returned, at most 200 starting from offset 0.
        return builder.build().find(0, 200);
    }

    public static void renameDistrict(String localDistrictKey, String newTitle) {
        // The key is matched against serverId, and when no district matches, nothing changes.
        District d = findByServerId(localDistrictKey);
        if (d != null) {
            QueryBuilder<File> queryBuilder = newQueryBuilder(File.class);
            // Finds the files whose districtArray contains the old title followed by the
            // separator, ignoring case.
            queryBuilder.contains(File_.districtArray, d.title + ExportState.separator, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            List<File> files = queryBuilder.build().find();
            for (File f : files) {
                // Every occurrence of the old title plus separator becomes the new title plus
                // separator; for example, "North" plus the separator turns into "Central" plus the
                // separator.
                f.districtArray = f.districtArray.replace(d.title + ExportState.separator, newTitle + ExportState.separator);
            }
            // Saves every loaded file, changed or not; the District record itself is not rewritten
            // here.
            saveAll(File.class, files);
        }
    }
}
