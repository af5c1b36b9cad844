/*
 * Stored contact entity owned by a user, with a list of type codes kept as decimal strings, plus
 * static lookups that query contacts by mobile, server id, type or owner. Several lookups read the
 * current user's root user, so a current user must be set before they are called. addType stores
 * the types 9 to 16 under the codes 1 to 8.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;
import id.Link;
import md.BaseEntity;

import java.util.ArrayList;
import java.util.List;

@Entity
public class Contact extends BaseEntity {
    public transient BoxStore __boxStore;
    public long id;
    @Link
    public ToOne<User> user = new ToOne<>(this, Contact_.user);
    public String serverId;
    public List<String> typeList;
    public String fullName;
    public String mobile;
    public String phone;
    public String secondaryMobile;
    public String secondaryPhone;
    public String job;
    public String address;

    public Contact() {
    }

    public Contact(long id, String serverId, List<String> typeList, String fullName, String mobile, String phone, String secondaryMobile, String secondaryPhone, String job, String address) {
        this.id = id;
        this.serverId = serverId;
        this.typeList = typeList;
        this.fullName = fullName;
        this.mobile = mobile;
        this.phone = phone;
        this.secondaryMobile = secondaryMobile;
        this.secondaryPhone = secondaryPhone;
        this.job = job;
        this.address = address;
    }

    public static Contact findByMobileAndUser(String mobile, long userId) {
        QueryBuilder<Contact> builder;
        Query<Contact> query;
        // A null mobile switches to an isNull condition, so the query finds the first contact of
        // that user that has no mobile; both branches also require the owner id.
        if (mobile != null) {
            builder = newQueryBuilder(Contact.class);
            builder.equal(Contact_.mobile, mobile, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            builder.equal(Contact_.userId, userId);
            query = builder.build();
        } else {
            builder = newQueryBuilder(Contact.class);
            builder.isNull(Contact_.mobile);
            builder.equal(Contact_.userId, userId);
            query = builder.build();
        }
        return query.findFirst();
    }

    public static Contact findByServerId(String serverId) {
        // A null server id returns null without running a query.
        if (serverId != null) {
            QueryBuilder<Contact> builder = newQueryBuilder(Contact.class);
            builder.equal(Contact_.serverId, serverId, QueryBuilder.StringOrder.CASE_INSENSITIVE);
            return builder.build().findFirst();
        }
        return null;
    }

    public static List<Contact> findContactsByType(int type) {
        QueryBuilder<Contact> builder = newQueryBuilder(Contact.class);
        builder.equal(Contact_.userId, User.getCurrentUser().getRootUser().id);
        // The type is matched as its decimal string, for example 4 as "4", and the results are
        // ordered by fullName with flags 0.
        builder.apply(Contact_.typeList.contains(String.valueOf(type)));
        builder.order(Contact_.fullName, 0);
        return builder.build().find();
    }

    public static String getPropertyTitle(Contact contact) {
        QueryBuilder<File> queryBuilder = newQueryBuilder(File.class);
        queryBuilder.equal(File_.customerId, contact.id);
        List<File> files = queryBuilder.build().find();
        // Only the first file found for this contact is used; with no file, or no matching toggle,
        // an empty string is returned.
        if (files.size() > 0) {
            BaseToggle base = BaseToggle.findByKeyAndTitle(files.get(0).propertyType, "property");
            if (base != null) {
                return base.title;
            }
        }
        return "";
    }

    public static List<Contact> findRecentContacts() {
        QueryBuilder<Contact> builder = newQueryBuilder(Contact.class);
        builder.equal(Contact_.userId, User.getCurrentUser().getRootUser().id);
        builder.isNull(Contact_.serverId);
        // Only contacts with no server id are returned, capped at 200 results starting from offset
        // 0.
        return builder.build().find(0, 200);
    }

    public static long countByUser() {
        QueryBuilder<Contact> builder = newQueryBuilder(Contact.class);
        builder.equal(Contact_.userId, User.getCurrentUser().getRootUser().id);
        return builder.build().count();
    }

    public final void addType(int type) {
        if (typeList == null)
            typeList = new ArrayList<>();
        // Types 9 to 16 are shifted down by 8, so 11 is stored as "3", while 8 and 17 stay as they
        // are. A duplicate is appended again rather than skipped.
        if (type > 8 && type < 17) {
            type = type - 8;
        }
        typeList.add(String.valueOf(type));
    }

    /**
     * Unlike addType, this applies no 9-to-16 shift, so after addType(11) lacksType(11) is true
     * while lacksType(3) is false.
     */
    public final boolean lacksType(int type) {
        // Returns false when typeList is null. Otherwise it looks for the entry type as a decimal
        // string, e.g. 3 gives "3".
        return typeList != null && !typeList.contains(String.valueOf(type));
    }
}
