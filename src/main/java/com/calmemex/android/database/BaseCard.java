/*
 * An ObjectBox entity for a card selected by trade and property type, linking to toggles, inputs
 * and one stepper input. findByTypes queries cards by both type numbers, and getSelectedToggles
 * filters the linked toggles through the current user's visibility check.
 */
package com.calmemex.android.database;

import id.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;
import md.BaseEntity;

import java.util.ArrayList;
import java.util.List;

@Entity
public class BaseCard extends BaseEntity {
    /**
     * Store reference that BaseCardCursor.put sets on each write; transient keeps it out of the
     * stored record.
     */
    public transient BoxStore __boxStore;

    public long id;

    public int propertyType;

    public boolean singleSelect;

    @Link
    public ToMany<BaseToggle> toggles = new ToMany<>(this, BaseCard_.toggles);

    @Link
    public ToMany<BaseInput> inputs = new ToMany<>(this, BaseCard_.inputs);

    @Link
    public ToOne<BaseInput> stepper = new ToOne<>(this, BaseCard_.stepper);

    public String title;

    public int tradeType;

    public BaseCard() {
    }

    public BaseCard(long id, String title, int tradeType, int propertyType, boolean singleSelect) {
        this.id = id;
        this.title = title;
        this.tradeType = tradeType;
        this.propertyType = propertyType;
        this.singleSelect = singleSelect;
    }

    /**
     * Both numbers must match exactly; the result is an empty list when no card fits.
     */
    public static List<BaseCard> findByTypes(int tradeType, int propertyType) {
        return BaseEntity.query(BaseCard.class)
                .equal(BaseCard_.tradeType, tradeType)
                .equal(BaseCard_.propertyType, propertyType)
                .build()
                .find();
    }

    /**
     * Iterating toggles reads the relation, and User.getCurrentUser() is asked once per toggle;
     * the result keeps the order of the ToMany list.
     */
    public final List<BaseToggle> getSelectedToggles() {
        List<BaseToggle> selectedToggles = new ArrayList<>();
        for (BaseToggle toggle : toggles) {
            if (User.getCurrentUser().isToggleVisible(toggle)) {
                selectedToggles.add(toggle);
            }
        }
        return selectedToggles;
    }
}
