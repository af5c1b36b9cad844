/*
 * Gives each wallet transaction kind a numeric code, an Android color resource, a title and a
 * descriptive text. getByValue decodes a code back to its constant, whose getters then supply the
 * display data.
 */
package com.calmemex.android.enums;

import androidx.annotation.ColorRes;

import com.calmemex.android.R;

public enum TransactionType {

    /**
     * Arguments are code, color resource, title and text, so the third string is the title even
     * though the text field is assigned first. CHARGE has an empty text.
     */
    CHARGE (1, R.color.md_green800, "شارژ کیف پول", ""),
    ACCOUNT (10, R.color.md_pink800, "کسر از کیف پول", "تمدید اشتراک حساب اصلی"),
    AGENT (11, R.color.md_pink800, "کسر از کیف پول", "تمدید اشتراک کاربر بنگاه من"),
    RETURN (20, R.color.md_grey800, "بازگشت به حساب", "برگشت به حساب"),
    UNKNOWN(1000, R.color.md_brown800, "تراکنش ناموفق", "نامشخص");
    private final int value;
    private final String text;
    private final String title;
    /**
     * Holds an Android color resource id rather than a color value, so it must be resolved through
     * resources before use.
     */
    @ColorRes
    private final int color;

    TransactionType(int value, @ColorRes int color, String title, String text) {
        this.value = value;
        this.text = text;
        this.title = title;
        this.color = color;
    }

    /**
     * Recognises codes 1, 20, 10 and 11. Any other code, for example 2, returns UNKNOWN with its
     * brown color and its own title and text.
     */
    public static TransactionType getByValue(int value) {
        if (value == CHARGE.getValue()) return CHARGE;
        if (value == RETURN.getValue()) return RETURN;
        if (value == ACCOUNT.getValue()) return ACCOUNT;
        if (value == AGENT.getValue()) return AGENT;
        return UNKNOWN;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
