package com.calmemex.android.Database;

import android.content.Context;

import com.calmemex.android.App;

import java.util.List;

/**
 * Entity mapped to table "CARD" (CardDao).
 */
public class FormCategory {

    private Long id;
    private String title;
    private int stepper;
    private String stepperTitle;
    private Long stepperId;
    private int searchNecessary;
    private int zoonkanNecessary;

    public FormCategory() {
    }

    public FormCategory(Long id, String title, int stepper, String stepperTitle, Long stepperId, int searchNecessary, int zoonkanNecessary) {
        this.id = id;
        this.title = title;
        this.stepper = stepper;
        this.stepperTitle = stepperTitle;
        this.stepperId = stepperId;
        this.searchNecessary = searchNecessary;
        this.zoonkanNecessary = zoonkanNecessary;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStepper() {
        return stepper;
    }

    public void setStepper(int stepper) {
        this.stepper = stepper;
    }

    public String getStepperTitle() {
        return stepperTitle;
    }

    public void setStepperTitle(String stepperTitle) {
        this.stepperTitle = stepperTitle;
    }

    public Long getStepperId() {
        return stepperId;
    }

    public void setStepperId(Long stepperId) {
        this.stepperId = stepperId;
    }

    public int getSearchNecessary() {
        return searchNecessary;
    }

    public void setSearchNecessary(int searchNecessary) {
        this.searchNecessary = searchNecessary;
    }

    public int getZoonkanNecessary() {
        return zoonkanNecessary;
    }

    public void setZoonkanNecessary(int zoonkanNecessary) {
        this.zoonkanNecessary = zoonkanNecessary;
    }

    // ---- queries: the cards (CARD) of the form of a deal and property type, through RELATIONS ----

    private static CardDao dao(Context context) {
        return ((App) context.getApplicationContext()).getDatabase().getCardDao();
    }

    private static List<FormCategory> inForm(Context context, String only, int dealType, int propertyType) {
        return dao(context).queryRaw(", \"RELATIONS\" R WHERE R.\"CARD_ID\" = T.\"_id\""
                        + " AND R.\"DEAL_TYPE\" = ? AND R.\"PROPERTY_TYPE\" = ?" + only
                        + " GROUP BY T.\"_id\" ORDER BY MIN(R.\"_id\")",
                String.valueOf(dealType), String.valueOf(propertyType));
    }

    /**
     * The cards of the form of dealType and propertyType, in order. -1, -1 is the file's deal-type
     * choice, (deal, -1) its property-type choice; -2 the same for requests.
     */
    public static List<FormCategory> getCategories(Context context, int dealType, int propertyType) {
        return inForm(context, "", dealType, propertyType);
    }

    /** The cards of that form that the search filter shows (SEARCH_NECESSARY = 1). */
    public static List<FormCategory> findByTypes(Context context, int dealType, int propertyType) {
        return inForm(context, " AND T.\"SEARCH_NECESSARY\" = 1", dealType, propertyType);
    }

    /** The cards of that form that a zoonkan filters on (ZOONKAN_NECESSARY = 1). */
    public static List<FormCategory> listByGroup(Context context, int dealType, int propertyType) {
        return inForm(context, " AND T.\"ZOONKAN_NECESSARY\" = 1", dealType, propertyType);
    }

    public static FormCategory getById(Context context, long id) {
        return dao(context).load(id);
    }
}
