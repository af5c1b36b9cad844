package com.calmemex.android.model;

/**
 * used by every wheel view as model
 */
public class WheelModel {

    /**
     * value is untyped, so readers must cast it back to the type the producer stored. A mismatch
     * fails only at the cast.
     */
    private Object value;
    private String displayText;

    /**
     * make Instance of class
     * @return {@link WheelModel}
     */
    public static WheelModel getInstance() {
        return new WheelModel();
    }

    /**
     * return display text of item
     * @return {@link String}
     */
    public String getDisplayText() {
        // displayText stays null until set.
        return displayText;
    }

    /**
     * return value of item
     * @return {@link Object}
     */
    public Object getValue() {
        return value;
    }

    /**
     * set display text of instance
     * @param displayText {@link String}
     * @return {@link WheelModel}
     */
    public WheelModel setDisplayText(String displayText) {
        this.displayText = displayText;

        return this;
    }

    /**
     * set item value
     * @param value {@link Object}
     * @return {@link WheelModel}
     */
    public WheelModel setValue(Object value) {
        this.value = value;

        return this;
    }
}
