/*
 * Builds a key/value setting for a request. getFormSetting turns each toggle into an
 * AccountFormSettingValue, serializes the whole list with Gson into a JSON array string, and
 * stores it under the key "form" on a new instance through the chained setters.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.database.BaseToggle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingCreateModel
{
    /* Variables */
    private String key;
    private String value;

    /* Functions */
    public static AccountSettingCreateModel getFormSetting( List<BaseToggle> items )
    {
        // Entries keep the order of items, and an empty items list gives the value "[]".
        List<AccountFormSettingValue> list = new ArrayList<>();

        for ( BaseToggle item : items )
            list.add( AccountFormSettingValue.fromBaseToggle( item ) );

        // The setters return this, so the key and value are set on the same new object.
        return getInstance()
                .setKey( "form" )
                .setValue( new Gson().toJson( list ) );
    }

    public static AccountSettingCreateModel getInstance()
    {
        return new AccountSettingCreateModel();
    }

    public AccountSettingCreateModel setKey( String key )
    {
        this.key = key;
        return this;
    }

    public AccountSettingCreateModel setValue( String value )
    {
        this.value = value;
        return this;
    }
}
