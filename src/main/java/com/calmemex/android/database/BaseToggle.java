/*
 * An ObjectBox entity for a selectable toggle with an int key under a string parent key, linking
 * further inputs and toggles. Its two static queries find toggles by parent key ignoring case, one
 * also matching the key.
 */
package com.calmemex.android.database;

import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToMany;
import md.BaseEntity;

import java.util.List;

@Entity
public class BaseToggle extends BaseEntity {

    /**
     * Store reference kept out of the stored record by transient.
     */
    public transient BoxStore __boxStore;

    public long id;

    @Link
    public ToMany<BaseInput> attachedInputs = new ToMany<>(this, BaseToggle_.attachedInputs);

    @Link
    public ToMany<BaseToggle> attachedToggles = new ToMany<>(this, BaseToggle_.attachedToggles);

    public int key;

    public String parentKey;

    public String title;

    public String requestTitle;

    public String offlineName;

    public String offlineRequestName;

    /**
     * Only this constructor calls init(); the field-setting constructor below skips it.
     */
    public BaseToggle() {
        init();
    }

    public BaseToggle(long id, int key, String parentKey, String title, String requestTitle) {
        this.id = id;
        this.key = key;
        this.parentKey = parentKey;
        this.title = title;
        this.requestTitle = requestTitle;
    }

    /**
     * key must match exactly, while the title argument is the parent key ("trade", "property"),
     * compared ignoring case.
     */
    public static BaseToggle findByKeyAndTitle(int key, String title) {
        // findFirst returns null when no toggle matches and just one row when several do.
        return BaseEntity.query(BaseToggle.class)
                .equal(BaseToggle_.key, key)
                .equal(BaseToggle_.parentKey, title, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .findFirst();
    }

    public static List<BaseToggle> findByTitle(String title) {
        QueryBuilder<BaseToggle> builder = BaseEntity.query(BaseToggle.class);

        // The toggles of one parent key ("trade", "property"), compared ignoring case.
        builder.equal(BaseToggle_.parentKey, title, QueryBuilder.StringOrder.CASE_INSENSITIVE);

        // Gives an empty list, not null, when the parent key has no toggles.
        return builder.build().find();
    }
}
