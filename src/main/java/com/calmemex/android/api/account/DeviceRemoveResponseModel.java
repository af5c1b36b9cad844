/*
 * Response to a device removal that adds two parts to BaseResponseModel: a content block whose
 * result is a DeviceModel, and a list payload. Both getters return the parsed objects unchanged,
 * so either may be null when the server leaves it out.
 */
package com.calmemex.android.api.account;

import com.calmemex.android.api.model.BaseListPayloadModel;
import com.calmemex.android.api.model.BaseResponseModel;

public class DeviceRemoveResponseModel extends BaseResponseModel
{
    /* Variables */
    private Content content;
    private BaseListPayloadModel payload;

    /* Functions */
    public Content getContent()
    {
        return this.content;
    }

    public BaseListPayloadModel getPayload()
    {
        return this.payload;
    }

    /* Internal classes */
    public static class Content
    {
        /* Variables */
        private DeviceModel result;

        /* Functions */
        public DeviceModel getResult()
        {
            // Returns the DeviceModel parsed from the response, or null when result is absent.
            return this.result;
        }
    }
}
