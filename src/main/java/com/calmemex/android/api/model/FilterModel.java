/*
 * Describes one search filter, a key plus a minimum and maximum value, and converts it to and from
 * the CalmemexFilter database entity. It also builds a readable title for the filter, derived
 * lazily in getTitle from the key. Reference keys look up an agent, district or hashtag by server
 * id, and property and trade look up a toggle. Date formats one or two timestamps, and other keys
 * fall back to toggles, numeric inputs or the raw minimum. Once computed, the title is cached in a
 * field.
 */
package com.calmemex.android.api.model;

import android.text.TextUtils;

import be.DateFormatter;
import be.UiUtils;

import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.BaseToggle_;
import com.calmemex.android.database.District;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.User;
import com.calmemex.android.database.CalmemexFilter;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.enums.FilterType;
import com.calmemex.android.enums.UserType;

import io.objectbox.query.QueryBuilder;

import java.util.Locale;
import java.util.Objects;

import md.BaseEntity;

public class FilterModel {

    /**
     * Boxed so an absent value stays null; isDefault reads null as false.
     */
    private Boolean _default;

    private String key;

    /**
     * Cache for getTitle; it stays null until the first call.
     */
    private String title;

    private FilterValueModel value;

    /**
     * Returns an empty string when there is no value or no minimum, so a date filter with only a
     * maximum gets no title.
     */
    private String setTitle() {
        if (this.value == null) {
            return "";
        }

        StringBuilder titleBuilder = new StringBuilder();

        String minValue = this.value.getMinValue();
        String maxValue = this.value.getMaxValue();
        if (minValue == null) {
            return "";
        }

        String key = this.key;
        // Throws NullPointerException on a null key before the switch, which switching on a null
        // string would also do.
        Objects.requireNonNull(key);
        switch (key) {
            // Agent, district and hashtag references all use the minimum as a server id; a missing
            // record leaves the title empty.
            case "agent_ref":
                User agent = User.findByServerIdAndType(minValue, UserType.AGENT);
                if (agent != null) {
                    titleBuilder.append(agent.fullName);
                }
                break;
            case "district_ref":
                District district = District.findByServerId(minValue);
                if (district != null) {
                    titleBuilder.append(district.title);
                }
                break;
            case "property":
            case "trade":
                // Property and trade need an integer minimum; a value such as 2.5 throws
                // NumberFormatException. The first toggle whose key equals that number supplies
                // the title.
                int value1 = Integer.parseInt(minValue);

                QueryBuilder<BaseToggle> builder = BaseEntity.queryBuilderOf(BaseToggle.class);
                builder.equal(BaseToggle_.key, value1);

                BaseToggle baseToggle = builder.build().findFirst();
                if (baseToggle != null) {
                    titleBuilder.append(baseToggle.title);
                }
                break;
            case "date":
                // Starts with a fixed label. It uses the two-date form when both bounds are
                // non-empty and the one-sided forms otherwise. Each bound is parsed as a long and
                // formatted as a date without the hour.
                titleBuilder.append("تاریخ ");
                if (UiUtils.isNonEmpty(minValue) && UiUtils.isNonEmpty(maxValue)) {
                    titleBuilder.append("بین ");

                    DateFormatter fromDate = DateFormatter.getInstance();
                    fromDate.setTime(Long.parseLong(minValue));
                    titleBuilder.append(fromDate.format(DateType.DIGIT_WITHOUT_HOUR));

                    titleBuilder.append(" و ");

                    DateFormatter toDate = DateFormatter.getInstance();
                    toDate.setTime(Long.parseLong(maxValue));
                    titleBuilder.append(toDate.format(DateType.DIGIT_WITHOUT_HOUR));
                } else {
                    if (UiUtils.isNonEmpty(minValue)) {
                        titleBuilder.append("از ");

                        DateFormatter fromDate = DateFormatter.getInstance();
                        fromDate.setTime(Long.parseLong(minValue));
                        titleBuilder.append(fromDate.format(DateType.DIGIT_WITHOUT_HOUR));
                    }

                    if (UiUtils.isNonEmpty(maxValue)) {
                        titleBuilder.append("تا ");

                        DateFormatter toDate = DateFormatter.getInstance();
                        toDate.setTime(Long.parseLong(maxValue));
                        titleBuilder.append(toDate.format(DateType.DIGIT_WITHOUT_HOUR));
                    }
                }
                break;
            case "hashtag_ref":
                HashTag hashTag = HashTag.findByServerId(minValue);
                if (hashTag != null) {
                    titleBuilder.append(hashTag.title);
                }
                break;
            default:
                // The minimum counts as numeric when it is digits with an optional decimal part,
                // such as 3 or 120.5. Anything else, including a negative number, is shown
                // verbatim.
                if (minValue.matches("\\d+(?:\\.\\d+)?")) {
                    BaseToggle result = null;

                    // Toggles are looked up only for whole numbers under five characters, with the
                    // filter key as the second argument. Minimum 3 with key rooms calls
                    // findByKeyAndTitle(3, rooms), while 12345 or 2.5 skip the lookup.
                    if (TextUtils.isDigitsOnly(minValue) && minValue.length() < 5) {
                        result = BaseToggle.findByKeyAndTitle(Integer.parseInt(minValue), this.key);
                    }

                    // A matching toggle ends the case with its title alone.
                    if (result != null) {
                        titleBuilder.append(result.title);
                        break;
                    }

                    // A dotted key names an input by its two parts, passed second part first: key
                    // a.b looks up findByKeys(b, a). A key without a dot and no matching toggle
                    // yields an empty title, for example key rooms with minimum 12345.
                    if (this.key.contains(".")) {
                        BaseInput input = BaseInput.findByKeys(this.key.split("\\.")[1], this.key.split("\\.")[0]);
                        if (input != null) {
                            double valueMin = 0;
                            double valueMax = 0;

                            valueMin = Double.parseDouble(minValue);
                            // The maximum stays zero when absent or empty.
                            if (maxValue != null && maxValue.length() > 0) {
                                valueMax = Double.parseDouble(maxValue);
                            }

                            // Long.MAX_VALUE, converted to double, marks an open upper bound and
                            // is treated as absent. Minimum 500 with maximum 9223372036854775807
                            // gives valueMax 0, so only the minimum branch runs.
                            if (valueMax == Long.MAX_VALUE) {
                                valueMax = 0;
                            }

                            // The input's title always leads; if neither bound is above zero,
                            // nothing else is appended.
                            titleBuilder.append(input.title).append(" ");

                            // When both bounds are positive, the title shows the minimum, a
                            // separator word, then the maximum. Currency values are first
                            // truncated to whole numbers with %d.
                            if (valueMin > 0 && valueMax > 0) {
                                if (input.currency) {
                                    titleBuilder.append(UiUtils.formatDigits(String.format(Locale.getDefault(),
                                                                                            "%d",
                                                                                            (long) valueMin
                                                                                    )
                                    ));
                                } else {
                                    titleBuilder.append(UiUtils.formatNumber(valueMin));
                                }

                                titleBuilder.append(" تا ");

                                if (input.currency) {
                                    titleBuilder.append(UiUtils.formatCurrency(String.format(Locale.getDefault(),
                                                                                             "%d",
                                                                                             (long) valueMax
                                                                                     )
                                    ));
                                } else {
                                    titleBuilder.append(UiUtils.formatNumber(valueMax));
                                }
                            } else {
                                if (valueMin > 0) {
                                    // Only range-type inputs get a prefix before a lone minimum.
                                    if (input.filterType == FilterType.RANGE.getValue()) {
                                        titleBuilder.append("از ");
                                    }

                                    if (input.currency) {
                                        titleBuilder.append(UiUtils.formatCurrency(String.format(Locale.getDefault(),
                                                                                                 "%d",
                                                                                                 (long) valueMin
                                                                                         )
                                        ));
                                    } else {
                                        titleBuilder.append(UiUtils.formatNumber(valueMin));
                                    }
                                }

                                // Reached with a positive maximum only when the minimum is not
                                // positive; a lone maximum always gets its prefix word.
                                if (valueMax > 0) {
                                    titleBuilder.append("تا ");

                                    if (input.currency) {
                                        titleBuilder.append(UiUtils.formatCurrency(String.format(Locale.getDefault(),
                                                                                                 "%d",
                                                                                                 (long) valueMax
                                                                                         )
                                        ));
                                    } else {
                                        titleBuilder.append(UiUtils.formatNumber(valueMax));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    titleBuilder.append(minValue);
                }
                break;
        }

        return titleBuilder.toString();
    }

    /**
     * Copies the key and both bounds; the title is left null, so it is rebuilt on the first
     * getTitle call.
     */
    public static FilterModel fromCalmemexFilter(CalmemexFilter target) {
        return FilterModel.getInstance()
                          .setKey(target.key)
                          .setValue(FilterValueModel.getInstance()
                                                    .setMinValue(target.minValue)
                                                    .setMaxValue(target.maxValue));
    }

    public static FilterModel getInstance() {
        return new FilterModel();
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Computes the title on the first call and keeps it, including an empty result; later setKey
     * or setValue calls do not clear it.
     */
    public String getTitle() {
        if (this.title == null) {
            this.title = this.setTitle();
        }

        return this.title;
    }

    public FilterValueModel getValue() {
        return this.value;
    }

    public Boolean isDefault() {
        return this._default != null && this._default;
    }

    public void setDefault(boolean isDefault) {
        this._default = isDefault;
    }

    public FilterModel setKey(String key) {
        this.key = key;
        return this;
    }

    public FilterModel setValue(FilterValueModel value) {
        this.value = value;
        return this;
    }

    /**
     * Requires value to be set, since both bounds are read from it; the cached title and default
     * flag are not copied.
     */
    public CalmemexFilter toCalmemexFilter() {
        CalmemexFilter target = new CalmemexFilter();
        target.key = this.key;
        target.minValue = this.value.getMinValue();
        target.maxValue = this.value.getMaxValue();
        return target;
    }
}
