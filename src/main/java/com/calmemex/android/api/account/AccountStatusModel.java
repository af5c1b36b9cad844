/*
 * Status entry holding a numeric code, read from the JSON field "type", and a message text, built
 * through chained setters.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;

public class AccountStatusModel
{
    /* Variables */
    @SerializedName("type") private int status;
    private String text;

    /* Functions */
    public static AccountStatusModel getInstance()
    {
        return new AccountStatusModel();
    }

    public int getStatus() { return this.status; }

    public String getText()
    {
        // Never returns null, so a missing text field reads as "".
        return this.text != null ? this.text : "";
    }

    public AccountStatusModel setStatus( int status )
    {
        this.status = status;
        return this;
    }

    public AccountStatusModel setText( String text )
    {
        this.text = text;
        return this;
    }
}
