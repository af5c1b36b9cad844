/*
 * One payment transaction from the server, holding the creation time, amount, type, description,
 * agent ids and a nested detail block with payment references. getDate renders the creation time
 * as a digits-only date, and getDetail never returns null. The nested Detail maps the snake_case
 * fields ip_address and ref_id.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;
import be.DateFormatter;

import com.calmemex.android.enums.DateType;


import java.util.List;

public class TransactionModel
{
    /* Variables */
    private List<String> agents;
    private long create;
    private String desc;
    private Detail detail;
    private long pay;
    private int type;

    /* Functions */
    public List<String> getAgents()
    {
        return this.agents;
    }

    public long getCreate()
    {
        return this.create;
    }

    public String getDate()
    {
        DateFormatter dateFormatter = new DateFormatter();
        // A missing create field is 0, so time zero is what gets formatted.
        dateFormatter.setTime( this.create );

        return dateFormatter.format( DateType.DIGIT_ONLY );
    }

    public String getDesc()
    {
        return this.desc;
    }

    public Detail getDetail()
    {
        // A missing detail block gives a new empty Detail, with null strings and state false. It
        // is not stored, so each call returns a different object.
        if ( this.detail == null )
            return new Detail();

        return this.detail;
    }

    public long getPay()
    {
        return this.pay;
    }

    public int getType()
    {
        return this.type;
    }

    public void setAgents( List<String> agents )
    {
        this.agents = agents;
    }

    /* Internal classes */
    public static class Detail
    {
        /* Variables */
        private String authority;
        @SerializedName("ip_address") private String ipAddress;
        @SerializedName("ref_id") private String refId;
        /**
         * Reads as false when the field is absent.
         */
        private boolean state;

        /* Functions */
        public String getAuthority()
        {
            return this.authority;
        }

        public String getIpAddress()
        {
            return this.ipAddress;
        }

        public String getRefId()
        {
            return this.refId;
        }

        public boolean getState()
        {
            return this.state;
        }
    }
}
