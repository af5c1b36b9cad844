package com.calmemex.android.Database;

import android.content.Context;

import com.calmemex.android.App;

import java.util.List;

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

    public int getHasAttach() {
        return hasAttached;
    }

    public void setHasAttach(int hasAttached) {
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

    public String getKey() {
        return fieldName;
    }

    public void setKey(String fieldName) {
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

    public String getFileColumn() {
        return offlineName;
    }

    public void setFileColumn(String offlineName) {
        this.offlineName = offlineName;
    }

    public String getCustomerColumn() {
        return offlineRequestName;
    }

    public void setCustomerColumn(String offlineRequestName) {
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

    // ---- queries over the form definitions (FIELD, with RELATIONS for a deal and property type) ----

    /** The fields of group (row) groupId in the form of dealType and propertyType, in their order. */
    private static final String IN_FORM = ", \"RELATIONS\" R WHERE R.\"FIELD_ID\" = T.\"_id\""
            + " AND R.\"ROW_ID\" = ? AND R.\"DEAL_TYPE\" = ? AND R.\"PROPERTY_TYPE\" = ?";

    private static FieldDao dao(Context context) {
        return ((App) context.getApplicationContext()).getDatabase().getFieldDao();
    }

    /** The field with this id: a deal type (1-8), a property type (50-58) or a form field (100 and up); null if none. */
    public static FormField findById(Context context, long id) {
        return dao(context).load(id);
    }

    /**
     * The field that a zoonkan filters by with this filter code (its type_filter, ZOONKAN_FILTER_TYPE); null if none.
     * Code 0 is that of the fields that no zoonkan filters by, so it names none.
     */
    public static FormField find(Context context, long filterType) {
        if (filterType == 0) return null;
        List<FormField> fields = dao(context).queryBuilder().where(FieldDao.Properties.ZoonkanFilterType.eq(filterType))
                .orderAsc(FieldDao.Properties.Id).limit(1).list();
        return fields.isEmpty() ? null : fields.get(0);
    }

    /** The first field that the forms name key (e.g. "name_family"); null if none. */
    public static FormField find(Context context, String key) {
        List<FormField> fields = dao(context).queryBuilder().where(FieldDao.Properties.FieldName.eq(key))
                .orderAsc(FieldDao.Properties.Id).limit(1).list();
        return fields.isEmpty() ? null : fields.get(0);
    }

    /** The field named key in the form of dealType and propertyType; null if that form has none. */
    public static FormField find(Context context, String key, int dealType, int propertyType) {
        List<FormField> fields = dao(context).queryRaw(", \"RELATIONS\" R WHERE R.\"FIELD_ID\" = T.\"_id\""
                        + " AND R.\"DEAL_TYPE\" = ? AND R.\"PROPERTY_TYPE\" = ? AND T.\"FIELD_NAME\" = ? ORDER BY R.\"_id\" LIMIT 1",
                String.valueOf(dealType), String.valueOf(propertyType), key);
        return fields.isEmpty() ? null : fields.get(0);
    }

    /** Every field of group groupId in the form of dealType and propertyType, in order. */
    public static List<FormField> getFields(Context context, long groupId, int dealType, int propertyType) {
        return dao(context).queryRaw(IN_FORM + " ORDER BY R.\"_id\"",
                String.valueOf(groupId), String.valueOf(dealType), String.valueOf(propertyType));
    }

    /** The fields of the group that the search filter shows (SEARCH_NECESSARY = 1), in order. */
    public static List<FormField> findVisibleByGroup(Context context, long groupId, int dealType, int propertyType) {
        return dao(context).queryRaw(IN_FORM + " AND T.\"SEARCH_NECESSARY\" = 1 ORDER BY R.\"_id\"",
                String.valueOf(groupId), String.valueOf(dealType), String.valueOf(propertyType));
    }

    /** The fields of the group that a zoonkan filters on (ZOONKAN_NECESSARY = 1), in order. */
    public static List<FormField> listByGroup(Context context, long groupId, int dealType, int propertyType) {
        return dao(context).queryRaw(IN_FORM + " AND T.\"ZOONKAN_NECESSARY\" = 1 ORDER BY R.\"_id\"",
                String.valueOf(groupId), String.valueOf(dealType), String.valueOf(propertyType));
    }

    /** The fields of an attached (child) group, which belongs to no form of its own: FIELD rows with ROW_ID groupId. */
    public static List<FormField> getAttachedFields(Context context, long groupId) {
        return dao(context).queryBuilder().where(FieldDao.Properties.RowId.eq(groupId))
                .orderAsc(FieldDao.Properties.Id).list();
    }
}
