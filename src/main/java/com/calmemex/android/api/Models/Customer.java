/*
 * A response whose result is one RequestModels.Customer; the type is fully qualified because this
 * class has the same name.
 */
package com.calmemex.android.API.Models;

public class Customer extends Response {
    private com.calmemex.android.API.RequestModels.Customer result;

    public com.calmemex.android.API.RequestModels.Customer getResult() {
        return result;
    }
}
