/*
 * Gson target for a list of transactions; getList returns the parsed list unchanged, or null when
 * the field is missing.
 */
package com.calmemex.android.api.account;

import java.util.List;

public class TransactionListResponseModel
{
    /* Variables */
    public List<TransactionModel> list;

    /* Functions */
    public List<TransactionModel> getList()
    {
        return this.list;
    }
}
