package com.calmemex.android.model;

import android.view.View;

import com.calmemex.android.api.model.FilterModel;

/**
 * used by calmemex create button
 */
public class CalmemexCreateBtnModel {

    /**
     * setFilter, setFilterDataId and setInputFilter return void, so they cannot be part of a
     * chained build. The other setters return this.
     */
    private FilterModel filter;
    /**
     * filterDataId is 0 until set. Nothing ties it to filter; the two are stored separately.
     */
    private long filterDataId;
    private String title;
    /**
     * index is 0 until setIndex is called.
     */
    private int index;
    /**
     * Both flags start false. The cancel flag is read through showCancel(), not an is-prefixed
     * getter.
     */
    private boolean showCancel, inputFilter;
    /**
     * Listeners are only held here: nothing in this class calls them, and either may be null.
     */
    private View.OnClickListener onCancelClickedListener, onClickListener;

    /**
     * make new instance of class
     * @return {@link CalmemexCreateBtnModel}
     */
    public static CalmemexCreateBtnModel getInstance() {
        return new CalmemexCreateBtnModel();
    }

    /**
     * return filter model of current position
     * @return {@link FilterModel}
     */
    public FilterModel getFilter() {
        return filter;
    }

    /**
     * return filter id of current value
     * @return id {@link Long}
     */
    public long getFilterDataId() {
        return filterDataId;
    }

    /**
     * return index of current button
     * @return {@link Integer}
     */
    public int getIndex() {
        return index;
    }

    /**
     * return on cancel click listener
     * @return {@link View.OnClickListener}
     */
    public View.OnClickListener getOnCancelClickedListener() {
        return onCancelClickedListener;
    }

    /**
     * return on click listener
     * @return {@link View.OnClickListener}
     */
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * return title of current button
     * @return {@link String}
     */
    public String getTitle() {
        // title may be null; no empty default is applied.
        return title;
    }

    /**
     * return information for input filter or not
     * @return {@link Boolean}
     */
    public boolean isInputFilter() {
        return inputFilter;
    }

    /**
     * set filter for current item on the filter
     * @param filter {@link FilterModel}
     */
    public void setFilter(FilterModel filter) {
        this.filter = filter;
    }

    /**
     * set filter id to current instance of class
     * @param filterDataId {@link Long}
     */
    public void setFilterDataId(long filterDataId) {
        this.filterDataId = filterDataId;
    }

    /**
     * set current item index in the filter
     * @param index {@link Integer}
     * @return {@link CalmemexCreateBtnModel}
     */
    public CalmemexCreateBtnModel setIndex(int index) {
        this.index = index;

        return this;
    }

    /**
     * set information for input filter or not
     * @param inputFilter {@link Boolean}
     */
    public void setInputFilter(boolean inputFilter) {
        this.inputFilter = inputFilter;
    }

    /**
     * set on cancel click listener
     * @param onCancelClick {@link View.OnClickListener}
     * @return {@link CalmemexCreateBtnModel}
     */
    public CalmemexCreateBtnModel setOnCancelClickedListener(View.OnClickListener onCancelClick) {
        this.onCancelClickedListener = onCancelClick;

        return this;
    }

    /**
     * set on click listener
     * @param onClick {@link View.OnClickListener}
     * @return {@link CalmemexCreateBtnModel}
     */
    public CalmemexCreateBtnModel setOnClickListener(View.OnClickListener onClick) {
        this.onClickListener = onClick;

        return this;
    }

    /**
     * set information for show cancel button for current instance of class
     * @param has {@link Boolean}
     * @return {@link CalmemexCreateBtnModel}
     */
    public CalmemexCreateBtnModel setShowCancel(boolean has) {
        this.showCancel = has;

        return this;
    }

    /**
     * set title for current instance of button
     * @param title {@link String}
     * @return {@link CalmemexCreateBtnModel}
     */
    public CalmemexCreateBtnModel setTitle(String title) {
        this.title = title;

        return this;
    }

    /**
     * return information for show cancel button or not
     * @return {@link Boolean}
     */
    public boolean showCancel() {
        return showCancel;
    }
}
