/*
 * Holds a slide's description, an image given either as a string or as an int, and a selection
 * flag. Only setSelected returns this; the other setters return void.
 */
package com.calmemex.android.model;

public class SliderModel {

    private String imageUrlString, description;
    /**
     * Kept apart from imageUrlString; setting one leaves the other unchanged.
     */
    private int imageUrl;

    private boolean selected;

    public SliderModel() {
    }

    public String getDescription() {
        return description;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlString() {
        return imageUrlString;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlString(String imageUrlString) {
        this.imageUrlString = imageUrlString;
    }

    public SliderModel setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
