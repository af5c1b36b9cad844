/*
 * One form-setting entry pairing an integer key with a parent key written as parent_key; setters
 * return the object so calls chain.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import com.calmemex.android.database.BaseToggle;


public class AccountFormSettingValue {
    private int key;
    @SerializedName("parent_key")
    private String parentKey;

    /**
     * Copies only key and parentKey from the toggle, and item must be non-null. A toggle with key
     * 3 and parent "a" yields key 3 and parent_key "a".
     */
    public static AccountFormSettingValue fromBaseToggle(BaseToggle item) {
        return getInstance().setKey(item.key).setParentKey(item.parentKey);
    }

    public static AccountFormSettingValue getInstance() {
        return new AccountFormSettingValue();
    }

    public int getKey() {
        return key;
    }

    public String getParentKey() {
        return parentKey;
    }

    public AccountFormSettingValue setKey(int key) {
        this.key = key;
        return this;
    }

    public AccountFormSettingValue setParentKey(String parentKey) {
        this.parentKey = parentKey;
        return this;
    }
}
