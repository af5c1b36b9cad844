package com.calmemex.android.Database;

import android.content.Context;

import com.calmemex.android.App;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One group (row) of fields on a form card. It has no table: a group is the ROW_ID that RELATIONS
 * (or, for an attached group, FIELD) gives its fields. Its type follows its fields: 0 when they are
 * toggles (FIELD.TYPE 0), 1 when they are inputs; a group of deal or property types (field ids
 * under 100) is single-select.
 */
public class FieldGroup {
    private long id;
    private int type;
    private int singleSelect;

    private FieldGroup(long id, FormField first) {
        this.id = id;
        this.type = first.getType() == 0 ? 0 : 1;
        this.singleSelect = first.getId() < 100 ? 1 : 0;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getSingleSelect() {
        return singleSelect;
    }

    /** The groups of card cardId in the form of dealType and propertyType, in order. */
    public static List<FieldGroup> getGroups(Context context, long cardId, int dealType, int propertyType) {
        DaoSession session = ((App) context.getApplicationContext()).getDatabase();
        Map<Long, Long> firstField = new LinkedHashMap<>();
        for (Relation relation : session.getRelationsDao().queryBuilder()
                .where(RelationsDao.Properties.CardId.eq(cardId), RelationsDao.Properties.DealType.eq(dealType),
                        RelationsDao.Properties.PropertyType.eq(propertyType))
                .orderAsc(RelationsDao.Properties.Id).list())
            if (relation.getRowId() != null && !firstField.containsKey(relation.getRowId()))
                firstField.put(relation.getRowId(), relation.getFieldId());
        List<FieldGroup> groups = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : firstField.entrySet()) {
            FormField first = entry.getValue() == null ? null : session.getFieldDao().load(entry.getValue());
            if (first != null) groups.add(new FieldGroup(entry.getKey(), first));
        }
        return groups;
    }

    /** The group with this id (e.g. a field's attached group); null if no field is in it. */
    public static FieldGroup getGroup(Context context, long id) {
        List<FormField> fields = FormField.getAttachedFields(context, id);
        if (fields.isEmpty()) return null;
        return new FieldGroup(id, fields.get(0));
    }
}
