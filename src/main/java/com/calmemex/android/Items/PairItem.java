/*
 * Holds a string key and value, with static helpers that search, index and remove pairs in a list
 * by matching the key with String.equals.
 */
package com.calmemex.android.Items;

import java.util.List;

public class PairItem {

    private String key;
    private String value;

    public PairItem() {
    }

    /**
     * Returns the first pair in list order whose key equals the given one, or null if none
     * matches. Each pair's key must be non-null, because equals is called on it.
     */
    public static PairItem find(String key, List<PairItem> items) {
        for (PairItem pairItem : items) {
            if (pairItem.key.equals(key)) {
                return pairItem;
            }
        }
        return null;
    }

    /**
     * count goes up once for each non-matching pair before the first match. For keys ["a","b","c"]
     * and the key "b": "a" fails, so count becomes 1; then "b" matches and 1 is returned. If
     * nothing matches, -1 is returned.
     */
    public static int findIndex(String key, List<PairItem> items) {
        int result = -1;
        int count = 0;
        boolean found = false;
        for (PairItem pairItem : items) {
            if (pairItem.key.equals(key)) {
                found = true;
                break;
            }
            count++;
        }
        if (found) {
            result = count;
        }
        return result;
    }

    public static PairItem getInstance() {
        return new PairItem();
    }

    /**
     * Removes only the first match; later pairs with the same key stay in the list.
     */
    public static void remove(String key, List<PairItem> items) {
        int index = PairItem.findIndex(key, items);
        if (index != -1) items.remove(index);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The argument must be non-null. A stored null value gives false.
     */
    public boolean hasValue(String value) {
        return value.equals(getValue());
    }

    /**
     * Compares keys only, so two pairs with different values still count as equal.
     */
    public boolean isEqual(PairItem otherItem) {
        return key.equals(otherItem.getKey());
    }

    public PairItem setKey(String key) {
        this.key = key;
        return this;
    }

    public PairItem setValue(String value) {
        this.value = value;
        return this;
    }

}
