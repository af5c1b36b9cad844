/*
 * Request subclass that carries one Customer, set through a chained setCustomer; construction only
 * forwards the context to Request.
 */
package com.calmemex.android.API.RequestModels;

import android.content.Context;

public class CustomerRequest extends Request
{
    private Customer customer;

    public CustomerRequest(Context context)
    {
        super(context);
    }

    public static CustomerRequest getInstance(Context context)
    {
        return new CustomerRequest(context);
    }

    public CustomerRequest setCustomer(Customer customer)
    {
        this.customer = customer;
        return this;
    }
}
