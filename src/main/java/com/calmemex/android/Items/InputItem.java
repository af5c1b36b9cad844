/*
 * Holds the settings and current state of one text input field: hint, key, current text, length
 * limit, input type, an optional icon with its click handler, and several flags. Most setters
 * return the same item, so an item can be built in one chained expression started by getInstance.
 * The static addBatch methods gather items into a new list. The widget and icon-view references
 * are stored through void setters that cannot be chained. Text changes are reported through the
 * nested OnValueChangedListener, which receives both the new text and the item.
 */
package com.calmemex.android.Items;

import android.text.InputType;
import android.view.View;

import com.calmemex.android.Views.IranSansFarsiAutoComplete;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class InputItem {

    /**
     * Null until setEdit is called; the constructor does not set it.
     */
    private IranSansFarsiAutoComplete edit;
    /**
     * Starts as "" rather than null, so a fresh item's getValue can be read without a null check.
     */
    private String value;
    private String key;
    private String hint;
    /**
     * Left at the int default 0 unless setMaxLength is called.
     */
    private int maxLength;
    /**
     * Holds android.text.InputType flags and defaults to TYPE_CLASS_TEXT.
     */
    private int inputType;
    private MaterialDrawableBuilder.IconValue icon;
    private MaterialIconView iconView;
    private OnValueChangedListener onValueChangedListener;
    private View.OnClickListener onIconClicked;
    private boolean currency;
    private boolean showIcon;
    private boolean searched;
    private boolean handCoded;
    private boolean singleLine;

    public InputItem() {
        this.value = "";
        this.inputType = InputType.TYPE_CLASS_TEXT;
        this.currency = false;
        this.showIcon = false;
        this.searched = false;
        this.handCoded = false;
        this.singleLine = true;
    }

    /**
     * Copies the given references, in argument order, into a new mutable ArrayList. Calling it
     * with no arguments gives an empty list.
     */
    public static List<InputItem> addBatch(InputItem... items) {
        List<InputItem> list = new ArrayList<>();
        for (InputItem item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * Makes one new default item per title and uses the title as its hint. For example,
     * addBatch("Name", "Phone") returns two items whose hints are "Name" and "Phone", with every
     * other field at the constructor defaults.
     */
    public static List<InputItem> addBatch(String... titles) {
        List<InputItem> list = new ArrayList<>();
        for (String title : titles) {
            list.add(getInstance().setHint(title));
        }
        return list;
    }

    /**
     * Returns a new item with the constructor defaults, so a chain can begin as
     * InputItem.getInstance().setKey(...).
     */
    public static InputItem getInstance() {
        return new InputItem();
    }

    public IranSansFarsiAutoComplete getEdit() {
        return edit;
    }

    public String getHint() {
        return hint;
    }

    public MaterialDrawableBuilder.IconValue getIcon() {
        return icon;
    }

    public MaterialIconView getIconView() {
        return iconView;
    }

    public int getInputType() {
        return inputType;
    }

    public String getKey() {
        return key;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public View.OnClickListener getOnIconClicked() {
        return onIconClicked;
    }

    public OnValueChangedListener getOnValueChangedListener() {
        return onValueChangedListener;
    }

    public String getValue() {
        return value;
    }

    public boolean isCurrency() {
        return currency;
    }

    public boolean isHandCoded() {
        return handCoded;
    }

    public boolean isSearched() {
        return searched;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public InputItem setCurrency(boolean currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Returns void, unlike the configuration setters, so it cannot sit inside a builder chain.
     */
    public void setEdit(IranSansFarsiAutoComplete edit) {
        this.edit = edit;
    }

    public void setHandCoded(boolean handCoded) {
        this.handCoded = handCoded;
    }

    public InputItem setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public InputItem setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        return this;
    }

    public void setIconView(MaterialIconView iconView) {
        this.iconView = iconView;
    }

    public InputItem setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public InputItem setKey(String key) {
        this.key = key;
        return this;
    }

    public InputItem setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public InputItem setOnIconClicked(View.OnClickListener onIconClicked) {
        this.onIconClicked = onIconClicked;
        return this;
    }

    public InputItem setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
        return this;
    }

    public void setSearched(boolean searched) {
        this.searched = searched;
    }

    public InputItem setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public InputItem setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        return this;
    }

    /**
     * Only stores the text. It does not call onValueChangedListener, so callers that set text here
     * get no change notification.
     */
    public InputItem setValue(String value) {
        this.value = value;
        return this;
    }

    /**
     * Reads the flag written by setShowIcon, which is false on a new item.
     */
    public boolean showIcon() {
        return showIcon;
    }

    /**
     * Passes the item along with the text, so one listener can serve several items and tell them
     * apart, for example by getKey.
     */
    public interface OnValueChangedListener {
        void onValueChanged(String value, InputItem inputItem);
    }

}
