/*
 * Entity that links a user to a Shelves record through two ToOne relations, with static queries on
 * the user's id. transferAccess re-points every row of one user to another and saves them in one
 * call, and removeByUser deletes them by query.
 */
package com.calmemex.android.database;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToOne;

import java.util.List;

import md.BaseEntity;

@Entity
public class ShelvesAccess extends BaseEntity
{
    public transient BoxStore __boxStore;

    public ToOne<Shelves> shelves = new ToOne<>(this, ShelvesAccess_.shelves);

    public ToOne<User> user = new ToOne<>(this, ShelvesAccess_.user);

    public long id;

    /**
     * Both users must be non-null: oldUser's id is read in findByUser, and there is no guard like
     * the one in CalmemexAccess.transferAccess.
     */
    public static void transferAccess(User oldUser, User newUser)
    {
        List<ShelvesAccess> models = findByUser(oldUser);
        for (ShelvesAccess model : models) {
            model.user.setTarget(newUser);
        }
        BaseEntity.saveAll(ShelvesAccess.class, models);
    }

    public static List<ShelvesAccess> findByUser(User param)
    {
        QueryBuilder<ShelvesAccess> query = queryBuilder(ShelvesAccess.class);
        query.equal(ShelvesAccess_.userId, param.id);

        return query.build().find();
    }

    public static void removeByUser(User param)
    {
        QueryBuilder<ShelvesAccess> query = queryBuilder(ShelvesAccess.class);
        query.equal(ShelvesAccess_.userId, param.id).build().remove();
    }
}
