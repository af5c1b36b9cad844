package com.calmemex.android.database;

import annotation.Link;
import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;
import model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

@Entity
public class BaseCard extends BaseEntity {
    /**
     * Transient; set by BaseCardCursor.put so the relations can reach the store.
     */
    public transient BoxStore __boxStore;

    public long id;

    public int propertyType;

    public boolean singleSelect;

    @Link
    public ToMany<BaseToggle> toggles = new ToMany<>(this, BaseCardEntityInfo.togglesRelationProperty);

    @Link
    public ToMany<BaseInput> inputs = new ToMany<>(this, BaseCardEntityInfo.inputsRelationProperty);

    @Link
    public ToOne<BaseInput> stepper = new ToOne<>(this, BaseCardEntityInfo.stepperRelationProperty);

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

    public static List<BaseCard> findByTypes(int tradeType, int propertyType) {
        return BaseEntity.query(BaseCard.class)
                .p(BaseCardEntityInfo.tradeTypeProperty, tradeType)
                .p(BaseCardEntityInfo.propertyTypeProperty, propertyType)
                .build()
                .e();
    }

    /**
     * Keeps toggles the current user shows, in relation order. User.getCurrentUser() is called
     * once per toggle, so it must be non-null whenever toggles is not empty.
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
