/*
 * Holds a reminder: private fields with getters, and setters that return this so several fields
 * can be set in one chained expression. The annotations rename date, persianDate, content and
 * userId for JSON. The object is embedded in RemindRequest, which serializes it under its own key.
 */
package com.calmemex.android.API.RequestModels;

import com.google.gson.annotations.SerializedName;

public class Remind {

    private Long id;

    /**
     * Both dates are plain Strings. This class does not check or convert between the two.
     */
    @SerializedName("date_alarm")
    private String date;

    @SerializedName("date_persian_alarm")
    private String persianDate;

    private String title;

    /**
     * content travels under the "body" key.
     */
    @SerializedName("body")
    private String content;

    private Integer count;

    private String color;

    @SerializedName("user_id")
    private Long userId;

    /**
     * Returns a fresh empty instance with every field null, ready for chained setters.
     */
    public static Remind getInstance() {
        return new Remind();
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public Integer getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public Long getId() {
        return id;
    }

    public String getPersianDate() {
        return persianDate;
    }

    public String getTitle() {
        return title;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Each setter returns this, so calls such as setTitle(..).setColor(..) build the object in one
     * expression.
     */
    public Remind setColor(String color) {
        this.color = color;
        return this;
    }

    public Remind setContent(String content) {
        this.content = content;
        return this;
    }

    public Remind setCount(Integer count) {
        this.count = count;
        return this;
    }

    public Remind setDate(String date) {
        this.date = date;
        return this;
    }

    public Remind setId(Long id) {
        this.id = id;
        return this;
    }

    public Remind setPersianDate(String persianDate) {
        this.persianDate = persianDate;
        return this;
    }

    public Remind setTitle(String title) {
        this.title = title;
        return this;
    }

    public Remind setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

}
