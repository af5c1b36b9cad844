/*
 * A plain holder for one ACTUAL_ZOONKAN row with ten fields, each read and written through its own
 * getter and setter. The no-argument constructor leaves numbers at zero and strings null, and the
 * other constructor sets every field at once.
 */
package com.calmemex.android.Database;

/**
 * Entity mapped to table "ACTUAL_ZOONKAN" (ActualZoonkanDao).
 */
public class ActualZoonkan {

    private long id;
    private long userId;
    /**
     * The range bounds are kept as text, and nothing here parses or compares them. A caller that
     * needs numbers must convert them itself, and either bound may be null.
     */
    private String minValue;
    private String maxValue;
    private long fieldId;
    private int dealType;
    private int propertyType;
    private int filterType;
    private int color;
    /**
     * A stored number set by the caller; nothing here keeps it in step with any files.
     */
    private int filesCount;

    public ActualZoonkan() {
    }

    /**
     * Arguments follow field order. id, userId and fieldId are longs and the last five are ints,
     * so a swapped argument compiles without error, for example passing color where filterType
     * belongs.
     */
    public ActualZoonkan(long id, long userId, String minValue, String maxValue, long fieldId, int dealType, int propertyType, int filterType, int color, int filesCount) {
        this.id = id;
        this.userId = userId;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.fieldId = fieldId;
        this.dealType = dealType;
        this.propertyType = propertyType;
        this.filterType = filterType;
        this.color = color;
        this.filesCount = filesCount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public long getFieldId() {
        return fieldId;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(int filesCount) {
        this.filesCount = filesCount;
    }

}
