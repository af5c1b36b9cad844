/*
 * Applies a server-sent "form" setting to a user. The JSON array string is parsed into
 * AccountFormSettingValue entries, each is matched to a stored toggle, and the matches replace the
 * user's invisible toggles.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.User;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class AccountSettingModel
{
    /* Variables */
    private String form;

    /* Functions */
    public void applySetting( User user )
    {
        AccountFormSettingValue[] settings = new Gson().fromJson( this.form, AccountFormSettingValue[].class );
        // Gson gives null for a null or empty form string, so this falls back to an empty array
        // and the user's list is just cleared.
        List<AccountFormSettingValue> values = Arrays.asList( settings != null ? settings : new AccountFormSettingValue[0] );

        user.invisibleToggles.clear();

        for ( AccountFormSettingValue item : values )
        {
            // Entries with no matching toggle are dropped without error.
            BaseToggle base = BaseToggle.findByKeyAndTitle( item.getKey(), item.getParentKey() );
            if ( base != null )
                user.invisibleToggles.add( base );
        }

        // The clear and the adds are written to the database only here, in one step.
        user.invisibleToggles.applyChangesToDb();
    }
}
