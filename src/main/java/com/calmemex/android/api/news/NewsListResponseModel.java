/*
 * News list reply; with no setter, list stays null until filled from outside.
 */
package com.calmemex.android.api.news;

import com.calmemex.android.model.NewsModel;

import java.util.List;

public class NewsListResponseModel
{
    private List<NewsModel> list;

    public List<NewsModel> getList()
    {
        return this.list;
    }
}
