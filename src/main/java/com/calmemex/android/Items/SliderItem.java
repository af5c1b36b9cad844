/*
 * Holds one slide: an int imageUrl, a string imageUrlString, a description and a selected flag.
 * Only setSelected returns the item; the other setters are void.
 */
package com.calmemex.android.Items;

public class SliderItem {

    /**
     * An int kept separately from imageUrlString. Nothing here chooses between the two.
     */
    private int imageUrl;
    private String imageUrlString;
    private String description;
    private boolean selected;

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

    public SliderItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

}
