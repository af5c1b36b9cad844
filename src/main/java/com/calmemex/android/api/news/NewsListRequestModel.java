/*
 * Request for the news list that adds no fields of its own to BaseRequestModel.
 */
package com.calmemex.android.api.news;

import com.calmemex.android.api.model.BaseRequestModel;

public class NewsListRequestModel extends BaseRequestModel
{
    public static NewsListRequestModel getInstance()
    {
        return new NewsListRequestModel();
    }
}
