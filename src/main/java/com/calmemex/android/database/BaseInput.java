/*
 * An ObjectBox entity describing one input field, grouped under a parent key. The static queries
 * look inputs up by key and parent key ignoring case, getKeyPath builds a dotted path from the two
 * keys, and getLabel picks between title, requestTitle and a few fixed labels for price inputs
 * depending on a position index.
 */
package com.calmemex.android.database;

import io.objectbox.annotation.Entity;
import io.objectbox.query.QueryBuilder;
import be.AppState;
import md.BaseEntity;

import java.util.List;

@Entity
public class BaseInput extends BaseEntity {

    public long id;

    public String key;

    public String parentKey;

    public String title;

    public String requestTitle;

    public int inputType;

    public int filterType;

    public int maxLength;

    public boolean currency;

    public boolean stepper;

    public boolean singleLine;

    public boolean filter;

    public String offlineName;
    public String offlineRequestName;

    /**
     * Sets the inherited box from AppState.boxStore, so that store must exist before an instance
     * is created this way; the full constructor does not set it.
     */
    public BaseInput() {
        box = AppState.boxStore.boxFor(BaseInput.class);
    }

    /**
     * Argument order differs from field order: stepper comes before currency, and filter is taken
     * before the two offline names.
     */
    public BaseInput(long id, String key, String parentKey, String title, String requestTitle, int inputType, int filterType, int maxLength, boolean stepper, boolean currency, boolean singleLine, boolean filter, String offlineName, String offlineRequestName) {
        this.id = id;
        this.key = key;
        this.parentKey = parentKey;
        this.title = title;
        this.requestTitle = requestTitle;
        this.inputType = inputType;
        this.filterType = filterType;
        this.maxLength = maxLength;
        this.stepper = stepper;
        this.currency = currency;
        this.singleLine = singleLine;
        this.offlineName = offlineName;
        this.offlineRequestName = offlineRequestName;
        this.filter = filter;
    }

    /**
     * Both keys are compared ignoring case; findFirst gives null when nothing matches, and only
     * one row when several do.
     */
    public static BaseInput findByKeys(String key, String parentKey) {
        return BaseEntity.query(BaseInput.class)
                .equal(BaseInput_.key, key, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(BaseInput_.parentKey, parentKey, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .findFirst();
    }

    /** The inputs of one card, by their parent key ("customer", "guard"). */
    public static List<BaseInput> forCard(String parentKey) {
        return BaseEntity.query(BaseInput.class)
                .equal(BaseInput_.parentKey, parentKey, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build()
                .find();
    }

    /**
     * parentKey must be non-null. The check is case-sensitive: "district" gives the fixed path,
     * while parentKey "price" with key "price_1" gives "price.price_1".
     */
    public final String getKeyPath() {
        if (parentKey.equals("district")) {
            return "district_ref";
        } else {
            return parentKey + "." + key;
        }
    }

    public final String getLabel(int index) {
        // Indexes above 8 are shifted down once by 8, so 10 becomes 2 and 12 becomes 4, while 17
        // only becomes 9 and falls through to requestTitle.
        int position = index;
        if (position > 8) {
            position = position - 8;
        }

        // Checked before the general rule below, so for price inputs position 2 yields a fixed
        // label for price_1 or price_2 instead of title; other price keys still get title. key
        // must be non-null here, as a switch on a null string throws.
        if (position == 2 && parentKey.equals("price")) {
            switch (key) {
                case "price_1":
                    return "مبلغ رهن";
                case "price_2":
                    return "مبلغ اجاره";
            }
        }

        // Positions 1 to 4, and also 0 or negatives, use title.
        if (position <= 4) {
            return title;
        }

        // For price inputs at position 6 the two known keys get fixed labels; everything else at
        // 5, 6 or 8 ends with requestTitle.
        if (position == 6 && parentKey.equals("price")) {
            switch (key) {
                case "price_1":
                    return "سقف مبلغ رهن";
                case "price_2":
                    return "سقف مبلغ اجاره";
            }
        }

        // At position 7 only key price_2 is special, whatever the parent key; every other key gets
        // requestTitle.
        if (position == 7) {
            switch (this.key) {
                case "price_2":
                    return "سقف مبلغ مشارکت";

                default:
                    return requestTitle;
            }
        }

        return requestTitle;
    }
}
