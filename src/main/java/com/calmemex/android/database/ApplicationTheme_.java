/*
 * Describes the ApplicationTheme entity to ObjectBox. The static fields name the entity (id 1),
 * list its six properties with their ordinal and property id, and supply the cursor factory and id
 * getter. The instance methods return those statics through the EntityInfo interface. The entity
 * has no relations, so there are no RelationInfo fields.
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

/** The ObjectBox meta class of ApplicationTheme: its properties with the ids that ApplicationThemeCursor writes, and its relations. */
public final class ApplicationTheme_ implements EntityInfo<ApplicationTheme> {
    public static final String __ENTITY_NAME = "ApplicationTheme";
    public static final int __ENTITY_ID = 1;
    public static final Class<ApplicationTheme> __ENTITY_CLASS = ApplicationTheme.class;
    public static final String __DB_NAME = "ApplicationTheme";
    public static final CursorFactory<ApplicationTheme> __CURSOR_FACTORY = new ApplicationThemeCursor.Factory();
    public static final ApplicationThemeIdGetter __ID_GETTER = new ApplicationThemeIdGetter();
    /**
     * Must be assigned before the Property fields below, because Java runs static initialisers in
     * text order and each Property receives __INSTANCE. Moving this line lower would hand them
     * null.
     */
    public static final ApplicationTheme_ __INSTANCE = new ApplicationTheme_();

    /**
     * The second number is the ordinal, which is the index into __ALL_PROPERTIES, and the third is
     * the property id; for primaryLight these are 1 and 2. Only the id property passes true
     * together with a database name.
     */
    public static final Property<ApplicationTheme> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<ApplicationTheme> primaryLight = new Property<>(__INSTANCE, 1, 2, String.class, "primaryLight");
    public static final Property<ApplicationTheme> primaryMedium = new Property<>(__INSTANCE, 2, 3, String.class, "primaryMedium");
    public static final Property<ApplicationTheme> primaryDark = new Property<>(__INSTANCE, 3, 4, String.class, "primaryDark");
    public static final Property<ApplicationTheme> primary = new Property<>(__INSTANCE, 4, 5, String.class, "primary");
    public static final Property<ApplicationTheme> accent = new Property<>(__INSTANCE, 5, 6, String.class, "accent");

    /**
     * The array order must match each ordinal, from id at index 0 through accent at index 5.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ApplicationTheme>[] __ALL_PROPERTIES = new Property[]{id, primaryLight, primaryMedium, primaryDark, primary, accent};
    public static final Property<ApplicationTheme> __ID_PROPERTY = id;



    /**
     * Each override returns the matching static constant, so these values are fixed for the class.
     */
    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<ApplicationTheme> getEntityClass() {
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
    public Property<ApplicationTheme>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ApplicationTheme> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ApplicationTheme> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ApplicationTheme> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Gives ObjectBox an entity's id by returning its id field as is.
     */
    public static final class ApplicationThemeIdGetter implements IdGetter<ApplicationTheme> {
        @Override
        public long getId(ApplicationTheme entity) {
            return entity.id;
        }
    }
}
