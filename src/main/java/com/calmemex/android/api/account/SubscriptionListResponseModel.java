/*
 * Gson target for two numeric subscription values, account and agent, each 0 when absent from the
 * response.
 */
package com.calmemex.android.api.account;

public class SubscriptionListResponseModel
{
    /* Variables */
    private long account;
    private long agent;

    /* Functions */
    public long getAccount()
    {
        return this.account;
    }

    public long getAgent()
    {
        return this.agent;
    }
}
