/*
 * Stores one key with a minimum and a maximum value under a parent Calmemex and turns them into
 * display text. buildDisplayText chooses its path by key. Reference keys look up a User, District
 * or HashTag by server id, date formats numeric values as dates, and other keys resolve through
 * BaseToggle or BaseInput. Calmemex uses the lenient mode for titles and the strict mode for
 * filter text, where a null result means a referenced record is missing.
 */
package com.calmemex.android.database;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.FilterType;
import com.calmemex.android.enums.UserType;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.relation.ToOne;
import md.BaseEntity;
import be.DateFormatter;
import be.UiUtils;

import java.util.Locale;

/**
 * One keyed filter of a Calmemex. For *_ref keys, minValue holds the referenced server id.
 */
@Entity
public class CalmemexFilter extends BaseEntity {
    public transient BoxStore __boxStore;
    public long id;
    public String key;
    /**
     * In JSON these two values appear as value_1 and value_2.
     */
    @SerializedName("value_1")
    public String minValue;
    @SerializedName("value_2")
    public String maxValue;
    public ToOne<Calmemex> calmemex = new ToOne<>(this, CalmemexFilter_.calmemex);

    public CalmemexFilter() {
    }

    public CalmemexFilter(long id, String key) {
        this.id = id;
        this.key = key;
    }

    /**
     * A null minValue gives an empty string for every key. For reference keys, a missing record
     * returns null when stopOnFailure is set and otherwise leaves the text empty. No other path
     * returns null.
     */
    public final String buildDisplayText(int tradeType, boolean stopOnFailure) {
        StringBuilder builder = new StringBuilder();
        if (minValue != null) {
            switch (key) {
                case "agent_ref":
                    User agent = User.findByServerIdAndType(minValue, UserType.AGENT);
                    if (agent != null) {
                        builder.append(agent.fullName);
                    } else if (stopOnFailure) {
                        return null;
                    }
                    break;
                case "district_ref":
                    District district = District.findByServerId(minValue);
                    if (district != null) {
                        builder.append(district.title);
                    } else if (stopOnFailure) {
                        return null;
                    }
                    break;
                case "hashtag_ref":
                    HashTag hashTag = HashTag.findByServerId(minValue);
                    if (hashTag != null) {
                        builder.append(hashTag.title);
                    } else if (stopOnFailure) {
                        return null;
                    }
                    break;
                case "date":
                    builder.append("تاریخ ");
                    // When both values are numeric, the range wording shows both dates. Otherwise
                    // each numeric value adds its own prefixed part, so two non-numeric values
                    // leave only the leading date word.
                    if (UiUtils.isNumber(minValue) && UiUtils.isNumber(maxValue)) {
                        builder.append("بین ");
                        DateFormatter formatter = DateFormatter.getInstance();
                        formatter.setTime(Long.parseLong(minValue));
                        builder.append(formatter.format(DateType.DIGIT_WITHOUT_HOUR));
                        builder.append(" و ");
                        formatter = DateFormatter.getInstance();
                        formatter.setTime(Long.parseLong(maxValue));
                        builder.append(formatter.format(DateType.DIGIT_WITHOUT_HOUR));
                    } else {
                        if (UiUtils.isNumber(minValue)) {
                            builder.append("از ");
                            DateFormatter formatter = DateFormatter.getInstance();
                            formatter.setTime(Long.parseLong(minValue));
                            builder.append(formatter.format(DateType.DIGIT_WITHOUT_HOUR));
                        }
                        if (UiUtils.isNumber(maxValue)) {
                            builder.append("تا ");
                            DateFormatter formatter = DateFormatter.getInstance();
                            formatter.setTime(Long.parseLong(maxValue));
                            builder.append(formatter.format(DateType.DIGIT_WITHOUT_HOUR));
                        }
                    }
                    break;
                default:
                    BaseToggle toggle = null;
                    // Only digits-only values of 1 to 4 characters are tried as toggles. So 7 can
                    // match a toggle, while 1500000 and 12.5 go straight to the BaseInput path, as
                    // does 7 when no toggle matches.
                    if (minValue.matches("\\d+(?:\\.\\d+)?")) {
                        if (TextUtils.isDigitsOnly(minValue) && minValue.length() < 5 && minValue.length() > 0) {
                            toggle = BaseToggle.findByKeyAndTitle(Integer.parseInt(minValue), key);
                        }
                        if (toggle != null) {
                            builder.append(toggle.title);
                        } else {
                            // A key such as x.y splits into x and y, and the input is looked up
                            // with y first and x second. A key without a dot, or one with no
                            // matching input, appends nothing.
                            if (key.contains(".")) {
                                BaseInput input = BaseInput.findByKeys(key.split("\\.")[1], key.split("\\.")[0]);
                                if (input != null) {
                                    double first = minValue.length() > 0 ? Double.parseDouble(minValue) : 0;
                                    double second = maxValue != null && maxValue.length() > 0 ? Double.parseDouble(maxValue) : 0;
                                    // A maximum that parses to Long.MAX_VALUE counts as absent,
                                    // the same as an empty maxValue, so only the lower part shows.
                                    if (second == Long.MAX_VALUE) {
                                        second = 0;
                                    }
                                    builder.append(input.getLabel(tradeType));
                                    builder.append(" ");
                                    if (first > 0 && second > 0) {
                                        // Currency values are cast to long before formatting,
                                        // which drops any fraction: 12.7 shows as 12. Other values
                                        // go through formatNumber.
                                        builder.append(input.currency ? UiUtils.formatDigits(String.format(Locale.getDefault(), "%d", (long) first)) : UiUtils.formatNumber(first));
                                        builder.append(" تا ");
                                        builder.append(input.currency ? UiUtils.formatCurrency(String.format(Locale.getDefault(), "%d", (long) second)) : UiUtils.formatNumber(second));
                                    } else if (first > 0) {
                                        // With only a lower bound, the prefix word is added only
                                        // for RANGE inputs, while an upper bound alone always gets
                                        // its prefix.
                                        if (input.filterType == FilterType.RANGE.getValue()) {
                                            builder.append("از ");
                                        }
                                        builder.append(input.currency ? UiUtils.formatCurrency(String.format(Locale.getDefault(), "%d", (long) first)) : UiUtils.formatNumber(first));
                                    } else if (second > 0) {
                                        builder.append("تا ");
                                        builder.append(input.currency ? UiUtils.formatCurrency(String.format(Locale.getDefault(), "%d", (long) second)) : UiUtils.formatNumber(second));
                                    }
                                }
                            }
                        }
                    } else {
                        // A value that is not a plain unsigned number, such as abc or -5, is shown
                        // as stored.
                        builder.append(minValue);
                    }
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Both values must be non-null and non-empty.
     */
    public final boolean hasBothValues() {
        return minValue != null && minValue.length() > 0 && maxValue != null && maxValue.length() > 0;
    }

    /**
     * Also applies the unsigned decimal pattern to both values: 10 and 2.5 pass, while -1, 1e5 and
     * .5 fail.
     */
    public final boolean isRangeNumeric() {
        return hasBothValues() && minValue.matches("\\d+(?:\\.\\d+)?") && maxValue.matches("\\d+(?:\\.\\d+)?");
    }
}
