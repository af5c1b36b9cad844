package com.calmemex.android.Database;

/**
 * Entity mapped to table "FIELD" (FieldDao).
 */
public class FormField {

    private Long id;
    private String title;
    private Long rowId;
    private Long attachedRow;
    private int hasAttached;
    private int currency;
    private int type;
    private int filterState;
    private String fieldName;
    private int inputType;
    private int searchNecessary;
    private int zoonkanNecessary;
    private int zoonkanFilterType;
    private String requestedName;
    private String offlineName;
    private String offlineRequestName;
    private int maxLength;
    private int singleLine;

    public FormField() {
    }

    public FormField(Long id, String title, Long rowId, Long attachedRow, int hasAttached, int currency, int type, int filterState, String fieldName, int inputType, int searchNecessary, int zoonkanNecessary, int zoonkanFilterType, String requestedName, String offlineName, String offlineRequestName, int maxLength, int singleLine) {
        this.id = id;
        this.title = title;
        this.rowId = rowId;
        this.attachedRow = attachedRow;
        this.hasAttached = hasAttached;
        this.currency = currency;
        this.type = type;
        this.filterState = filterState;
        this.fieldName = fieldName;
        this.inputType = inputType;
        this.searchNecessary = searchNecessary;
        this.zoonkanNecessary = zoonkanNecessary;
        this.zoonkanFilterType = zoonkanFilterType;
        this.requestedName = requestedName;
        this.offlineName = offlineName;
        this.offlineRequestName = offlineRequestName;
        this.maxLength = maxLength;
        this.singleLine = singleLine;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Long getAttachedRow() {
        return attachedRow;
    }

    public void setAttachedRow(Long attachedRow) {
        this.attachedRow = attachedRow;
    }

    public int getHasAttached() {
        return hasAttached;
    }

    public void setHasAttached(int hasAttached) {
        this.hasAttached = hasAttached;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFilterState() {
        return filterState;
    }

    public void setFilterState(int filterState) {
        this.filterState = filterState;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getSearchNecessary() {
        return searchNecessary;
    }

    public void setSearchNecessary(int searchNecessary) {
        this.searchNecessary = searchNecessary;
    }

    public int getAppNecessary() {
        return zoonkanNecessary;
    }

    public void setAppNecessary(int zoonkanNecessary) {
        this.zoonkanNecessary = zoonkanNecessary;
    }

    public int getAppFilterType() {
        return zoonkanFilterType;
    }

    public void setAppFilterType(int zoonkanFilterType) {
        this.zoonkanFilterType = zoonkanFilterType;
    }

    public String getRequestedName() {
        return requestedName;
    }

    public void setRequestedName(String requestedName) {
        this.requestedName = requestedName;
    }

    public String getOfflineName() {
        return offlineName;
    }

    public void setOfflineName(String offlineName) {
        this.offlineName = offlineName;
    }

    public String getOfflineRequestName() {
        return offlineRequestName;
    }

    public void setOfflineRequestName(String offlineRequestName) {
        this.offlineRequestName = offlineRequestName;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getSingleLine() {
        return singleLine;
    }

    public void setSingleLine(int singleLine) {
        this.singleLine = singleLine;
    }

}
