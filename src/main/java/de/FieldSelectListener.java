package de;

/**
 * Told when a filter form's field is set or removed. isString: a toggle (id = its parent key,
 * min = its key); otherwise an input (id = parent key, min = key, max = the value, minValue
 * picks the bound it sets).
 */
public interface FieldSelectListener {
    void onFieldSet(boolean isString, boolean minValue, String id, String min, String max);

    void onFieldRemoved(boolean isString, boolean minValue, String id, String min, String max);
}
