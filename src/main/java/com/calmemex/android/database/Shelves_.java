/*
 * Describes the Shelves entity to ObjectBox: eight properties, a to-one relation to User keyed by
 * userId, and a to-many relation to Calmemex. All members are static constants built in
 * declaration order when the class loads. The EntityInfo overrides only return them, and the
 * nested getter reads the id straight off the entity.
 */
package com.calmemex.android.database;

import com.calmemex.android.converter.*;
import com.calmemex.android.enums.*;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.converter.StringFlexMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;
import java.util.Map;

/** The ObjectBox meta class of Shelves: its properties with the ids that ShelvesCursor writes, and its relations. */
public final class Shelves_ implements EntityInfo<Shelves> {
    public static final String __ENTITY_NAME = "Shelves";
    public static final int __ENTITY_ID = 28;
    public static final Class<Shelves> __ENTITY_CLASS = Shelves.class;
    public static final String __DB_NAME = "Shelves";
    public static final CursorFactory<Shelves> __CURSOR_FACTORY = new ShelvesCursor.ShelvesCursorFactory();
    public static final ShelvesIdGetter __ID_GETTER = new ShelvesIdGetter();
    /**
     * Kept above the properties, which receive it in their constructors; declared lower, it would
     * still be null when they are built.
     */
    public static final Shelves_ __INSTANCE = new Shelves_();

    /**
     * The id property (true flag, stored as "id"), with ordinal 0 and model id 1. Ordinals 0 to 7
     * then follow the order of __ALL_PROPERTIES.
     */
    public static final Property<Shelves> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<Shelves> serverId = new Property<>(__INSTANCE, 1, 2, String.class, "serverId");
    public static final Property<Shelves> title = new Property<>(__INSTANCE, 2, 3, String.class, "title");
    public static final Property<Shelves> type = new Property<>(__INSTANCE, 3, 4, int.class, "type");
    public static final Property<Shelves> bannerColor = new Property<>(__INSTANCE, 4, 5, int.class, "bannerColor");
    /**
     * Passes the extra true flag that every relation key in these meta classes carries; the user
     * relation below reads its target id from this property.
     */
    public static final Property<Shelves> userId = new Property<>(__INSTANCE, 5, 6, long.class, "userId", true);
    public static final Property<Shelves> position = new Property<>(__INSTANCE, 6, 7, int.class, "position");
    public static final Property<Shelves> access = new Property<>(__INSTANCE, 7, 8, List.class, "access");

    @SuppressWarnings("unchecked")
    public static final Property<Shelves>[] __ALL_PROPERTIES = new Property[]{id, serverId, title, type, bannerColor, userId, position, access};
    public static final Property<Shelves> __ID_PROPERTY = id;

    /**
     * To-one relation toward User: the target's meta class plus the userId key, with a getter that
     * returns the entity's ToOne field.
     */
    public static final RelationInfo<Shelves, User> user = new RelationInfo<>(Shelves_.__INSTANCE, User_.__INSTANCE, userId, new ToOneGetter<Shelves, User>() {
        @Override
        public ToOne<User> getToOne(Shelves entity) {
            return entity.user;
        }
    });
    /**
     * To-many relation toward Calmemex with no key property on either side. The trailing 9 is the
     * relation's id in the model, and the getter hands ObjectBox the entity's own zoonckans list.
     */
    public static final RelationInfo<Shelves, Calmemex> zoonckans = new RelationInfo<>(Shelves_.__INSTANCE, Calmemex_.__INSTANCE, new ToManyGetter<Shelves, Calmemex>() {
        @Override
        public List<Calmemex> getToMany(Shelves entity) {
            return entity.zoonckans;
        }
    }, 9);

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Shelves> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Shelves>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Shelves> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Shelves> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Shelves> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class ShelvesIdGetter implements IdGetter<Shelves> {
        @Override
        public long getId(Shelves entity) {
            return entity.id;
        }
    }
}
