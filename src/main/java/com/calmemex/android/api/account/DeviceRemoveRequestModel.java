/*
 * Request body naming a device to remove by agent id, device id, user id and platform code, each
 * written under a snake_case JSON name. It is built from getInstance through chained setters. Gson
 * leaves unset string fields out by default, while platform is always written, as 0 if it was
 * never set.
 */
package com.calmemex.android.api.account;

import com.google.gson.annotations.SerializedName;

public class DeviceRemoveRequestModel
{
    /* Variables */
    @SerializedName("agent_id") private String agentId;
    @SerializedName("device_id") private String deviceId;
    @SerializedName("platform") private int platform;
    @SerializedName("user_id") private String userId;

    /* Functions */
    public static DeviceRemoveRequestModel getInstance()
    {
        return new DeviceRemoveRequestModel();
    }

    public DeviceRemoveRequestModel setAgentId( String agentId )
    {
        this.agentId = agentId;
        return this;
    }

    public DeviceRemoveRequestModel setDeviceId( String deviceId )
    {
        this.deviceId = deviceId;
        return this;
    }

    public DeviceRemoveRequestModel setPlatform( int platform )
    {
        this.platform = platform;
        return this;
    }

    public DeviceRemoveRequestModel setUserId( String userId )
    {
        this.userId = userId;
        return this;
    }
}
