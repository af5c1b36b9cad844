/*
 * Completion callback for requests. onFail may receive null.
 */
package com.calmemex.android.API.Interfaces;

import com.calmemex.android.API.Models.Response;

public interface OnConnectDone
{
    void onSuccess(Response response);
    void onFail(Response response);

}
