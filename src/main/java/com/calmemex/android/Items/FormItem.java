/*
 * Describes one row of a form: a numeric type, a title and value, and whichever child parts the
 * row uses, such as a button, text, input or list of inputs, toggles or staggered entries. It also
 * holds stepper settings and a step-change listener. Every setter returns this, so a row can be
 * built in one chain starting from getInstance(). The lists are stored as given, not copied.
 */
package com.calmemex.android.Items;

import java.util.List;

public class FormItem {
  private ButtonItem buttonItem;
  private long id;
  private InputItem inputItem;
  private List<InputItem> inputItems;
  private int itemCount;
  private OnStepChangedListener onStepChangedListener;
  /**
   * singleSelect and stepper start false and toggleSpan starts 0, so a row has neither behaviour
   * until it is set.
   */
  private boolean singleSelect = false;
  private List<StaggeredItem> staggeredItems;
  private boolean stepper = false;
  private long stepperId;
  private String stepperTitle;
  private TextItem textItem;
  private String title;
  private List<ToggleItem> toggleItems;
  private int toggleSpan = 0, type;
  /**
   * value starts as an empty string rather than null, so reading it before setValue gives "".
   */
  private String value = "";

  public static FormItem getInstance() {
    return new FormItem();
  }

  public ButtonItem getButtonItem() {
    return buttonItem;
  }

  public long getId() {
    return id;
  }

  public InputItem getInputItem() {
    return inputItem;
  }

  public List<InputItem> getInputItems() {
    return inputItems;
  }

  public int getItemCount() {
    return itemCount;
  }

  public OnStepChangedListener getOnStepChangedListener() {
    return onStepChangedListener;
  }

  public List<StaggeredItem> getStaggeredItems() {
    return staggeredItems;
  }

  public long getStepperId() {
    return stepperId;
  }

  public String getStepperTitle() {
    return stepperTitle;
  }

  public TextItem getTextItem() {
    return textItem;
  }

  public String getTitle() {
    return title;
  }

  public List<ToggleItem> getToggleItems() {
    return toggleItems;
  }

  public int getToggleSpan() {
    return toggleSpan;
  }

  public int getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public boolean isSingleSelect() {
    return singleSelect;
  }

  public boolean isStepper() {
    return stepper;
  }

  public FormItem setButtonItem(ButtonItem buttonItem) {
    this.buttonItem = buttonItem;
    return this;
  }

  @SuppressWarnings("unused")
  public FormItem setId(long id) {
    this.id = id;
    return this;
  }

  public FormItem setInputItem(InputItem inputItem) {
    this.inputItem = inputItem;
    return this;
  }

  public FormItem setInputItems(List<InputItem> inputItems) {
    this.inputItems = inputItems;
    return this;
  }

  public FormItem setItemCount(int itemCount) {
    this.itemCount = itemCount;
    return this;
  }

  public FormItem setOnStepChangedListener(OnStepChangedListener onStepChangedListener) {
    this.onStepChangedListener = onStepChangedListener;
    return this;
  }

  public FormItem setSingleSelect(boolean singleSelect) {
    this.singleSelect = singleSelect;
    return this;
  }

  public FormItem setStaggeredItems(List<StaggeredItem> staggeredItems) {
    this.staggeredItems = staggeredItems;
    return this;
  }

  public FormItem setStepper(boolean stepper) {
    this.stepper = stepper;
    return this;
  }

  public FormItem setStepperId(long stepperId) {
    this.stepperId = stepperId;
    return this;
  }

  public FormItem setStepperTitle(String stepperTitle) {
    this.stepperTitle = stepperTitle;
    return this;
  }

  public FormItem setTextItem(TextItem textItem) {
    this.textItem = textItem;
    return this;
  }

  public FormItem setTitle(String title) {
    this.title = title;
    return this;
  }

  public FormItem setToggleItems(List<ToggleItem> toggleItems) {
    this.toggleItems = toggleItems;
    return this;
  }

  public FormItem setToggleSpan(int toggleSpan) {
    this.toggleSpan = toggleSpan;
    return this;
  }

  public FormItem setType(int type) {
    this.type = type;
    return this;
  }

  @SuppressWarnings("unused")
  public FormItem setValue(String value) {
    this.value = value;
    return this;
  }

  /**
   * Callback stored per row and handed out by getOnStepChangedListener; it receives the new step
   * id together with the FormItem that owns the stepper.
   */
  public interface OnStepChangedListener {
    void onStepChanged(int stepId, FormItem formItem);
  }
}
