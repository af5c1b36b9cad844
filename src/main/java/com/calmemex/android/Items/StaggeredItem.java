/*
 * Holds one section of a mixed list. The int type says what kind of section it is, and separate
 * lists carry toggle, input, date or button items. The list setters keep the caller's list
 * reference, so later changes to that list show through the getters. The section and ToggleItem
 * can refer to each other, since a toggle may carry an attached StaggeredItem.
 */
package com.calmemex.android.Items;

import java.util.List;

public class StaggeredItem {

    /**
     * Holds one of the Type constants. It defaults to 0, which is TYPE_TOGGLE.
     */
    private int type;

    /**
     * False by default.
     */
    private boolean singleSelect;

    private List<ToggleItem> toggleItems;

    private List<InputItem> inputItems;

    private List<DateItem> dateItems;

    private List<ButtonItem> buttonItems;

    public StaggeredItem() {
        this.singleSelect = false;
    }

    public static StaggeredItem getInstance() {
        return new StaggeredItem();
    }

    public List<ButtonItem> getButtonItems() {
        return buttonItems;
    }

    public List<DateItem> getDateItems() {
        return dateItems;
    }

    public List<InputItem> getInputItems() {
        return inputItems;
    }

    public List<ToggleItem> getToggleItems() {
        return toggleItems;
    }

    public int getType() {
        return type;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public StaggeredItem setButtonItems(List<ButtonItem> buttonItems) {
        this.buttonItems = buttonItems;
        return this;
    }

    public StaggeredItem setDateItems(List<DateItem> dateItems) {
        this.dateItems = dateItems;
        return this;
    }

    public StaggeredItem setInputItems(List<InputItem> inputItems) {
        this.inputItems = inputItems;
        return this;
    }

    public StaggeredItem setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        return this;
    }

    public StaggeredItem setToggleItems(List<ToggleItem> toggleItems) {
        this.toggleItems = toggleItems;
        return this;
    }

    public StaggeredItem setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * These constants are not contiguous: no constant uses 5. TYPE_TEXT and TYPE_CATEGORY have no
     * matching list field in this class. The constants are read as StaggeredItem.Type.TYPE_INPUT.
     */
    public class Type {
        public static final int TYPE_BUTTON = 6;
        public static final int TYPE_CATEGORY = 4;
        public static final int TYPE_DATE = 2;
        public static final int TYPE_INPUT = 1;
        public static final int TYPE_TEXT = 3;
        public static final int TYPE_TOGGLE = 0;
    }

}
