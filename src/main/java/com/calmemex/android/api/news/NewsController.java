/*
 * getNews emits a "news_list" event with an empty NewsListRequestModel and passes
 * NewsListResponseModel as the reply type.
 */
package com.calmemex.android.api.news;

import android.app.Activity;

import com.calmemex.android.api.Controller;

public class NewsController extends Controller
{
    public NewsController(Activity param)
    {
        super(param);
    }

    public void getNews()
    {
        this.emit("news_list", NewsListRequestModel.getInstance(), NewsListResponseModel.class);
    }
}
