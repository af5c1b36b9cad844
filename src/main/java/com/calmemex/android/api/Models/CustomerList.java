/*
 * A response whose result is a list of RequestModels.Customer, the list form of Customer.
 */
package com.calmemex.android.API.Models;

import java.util.List;

public class CustomerList extends Response {
    private List<com.calmemex.android.API.RequestModels.Customer> result;

    public List<com.calmemex.android.API.RequestModels.Customer> getResult() {
        return result;
    }
}
