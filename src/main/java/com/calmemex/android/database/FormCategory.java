package com.calmemex.android.Database;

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

}
