/*
 * Entity that links a user to a Calmemex record through two ToOne relations, with static queries
 * keyed on the user's id. transferAccess finds every access row of one user, re-points each to the
 * other user and saves them together in one saveAll call. removeByUser deletes the matching rows
 * by query.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;

import java.util.List;

import md.BaseEntity;

@Entity
public class CalmemexAccess extends BaseEntity
{
    public transient BoxStore __boxStore;

    public ToOne<Calmemex> calmemex = new ToOne<>(this, CalmemexAccess_.calmemex);

    public ToOne<User> user = new ToOne<>(this, CalmemexAccess_.user);

    public long id;

    public static void transferAccess(User oldUser, User newUser)
    {
        // Nothing happens unless both users are given.
        if (newUser != null && oldUser != null) {
            List<CalmemexAccess> models = findByUser(oldUser);
            for (CalmemexAccess model : models) {
                model.user.setTarget(newUser);
            }
            BaseEntity.saveAll(CalmemexAccess.class, models);
        }

    }

    public static List<CalmemexAccess> findByUser(User param)
    {
        // A null user gives null, not an empty list.
        if (param == null) {
            return null;
        }

        QueryBuilder<CalmemexAccess> query = queryBuilder(CalmemexAccess.class);
        query.equal(CalmemexAccess_.userId, param.id);

        return query.build().find();
    }

    public static void removeByUser(User param)
    {
        // Unlike findByUser, a null user is not checked here.
        QueryBuilder<CalmemexAccess> query = queryBuilder(CalmemexAccess.class);
        query.equal(CalmemexAccess_.userId, param.id).build().remove();
    }
}
