/*
 * Gson target for a list of devices; getList returns the parsed list unchanged, or null when the
 * field is absent.
 */
package com.calmemex.android.api.account;

import java.util.List;

public class DeviceListResponseModel
{
    /* Variables */
    public List<DeviceModel> list;

    /* Functions */
    public List<DeviceModel> getList()
    {
        return this.list;
    }
}
