/*
 * Walks the user through a step-by-step form that builds a "zoonkan" filter record and sends it
 * through App.addZoonkan. After a color is chosen in ZoonkanColor, one button row is added to the
 * selector list per step: deal type, then property type, then filter, then an agent or hashtag
 * picker when one of those is chosen. Each step first calls removeSelectorsFrom to drop the rows
 * after it, then appends its own row. The chosen filter lives in shared fields: minPair and
 * maxPair hold typed, stepped or picked values, and selectedId holds a toggle choice.
 * submitZoonkan reads that state, checks it, fills the request model and sends it; on success both
 * lists are cleared and the form restarts at the deal-type step.
 */
package com.calmemex.android.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.annotations.SerializedName;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.RequestModels.Agent;
import com.calmemex.android.API.RequestModels.District;
import com.calmemex.android.API.RequestModels.ZoonkanRequest;
import com.calmemex.android.Database.FieldGroup;
import com.calmemex.android.Database.FormCategory;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.ButtonItem;
import com.calmemex.android.Items.FormItem;
import com.calmemex.android.Items.InputItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.Items.StaggeredItem;
import com.calmemex.android.Items.ToggleItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.AgentPickerDialog;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.IranSansFarsiNumButton;
import com.calmemex.android.Views.IranSansText;
import com.calmemex.android.Views.OptionDialog;
import com.calmemex.android.adapters.FormAdapter;
import com.calmemex.android.utils.AppUtils;

import androidx.core.view.ViewCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered in onCreate as the click listener for the back and insert views only. Every other
 * button in the form gets its own anonymous listener when its row is built.
 */
public class Zoonkan extends BaseActivity implements View.OnClickListener {

    /**
     * selectorItems holds the step buttons by position: 0 deal type, 1 property type, 2 filter, 3
     * agent or hashtag picker. Listeners reach their own row with selectorItems.get(n), so this
     * order must be kept. fieldItems holds the inputs for the chosen filter plus the name box, and
     * every builder rebuilds it from scratch.
     */
    private List<FormItem>      selectorItems,
                                fieldItems;
    /**
     * Taken from the application object in onCreate and used in onResume to send a screen view
     * hit.
     */
    private Tracker             tracker;
    /**
     * Each adapter wraps one of the lists directly, so every change to a list must be followed by
     * notifyDataSetChanged on its adapter before the RecyclerView shows it.
     */
    private FormAdapter         selectorAdapter,fieldAdapter;
    /**
     * dealType and propertyType hold FormField ids picked in the dialogs, not fixed codes.
     * dealGroup is -1 or -2 and records which option set the deal type came from. requestType
     * comes from the "type" extra, and only 0 leads to a server call. color is parsed from the
     * picker result.
     */
    private int                 propertyType,
                                dealType,
                                dealGroup,
                                requestType,
                                color;
    /**
     * minPair holds a single value or lower bound with its key in "id#key" form, and maxPair holds
     * the upper bound. Whenever minPair is non-null, submitZoonkan takes the typed-value path and
     * ignores selectedId. Opening the filter dialog resets both to null.
     */
    private PairItem            minPair,
                                maxPair;
    /**
     * The insert view, kept as a field so submitZoonkan can relabel it and make it unclickable
     * while a request is running. It is also handed to addZoonkan.
     */
    private IranSansFarsiNumButton insertButton;
    /**
     * zoonkanId comes from the "id" extra; a value of 1 or more locks the deal-type step to the
     * intent's deal type. agentId and hashtagId are the last picks. selectedId is the checked
     * toggle's id, with -1 meaning none. shelfId comes from the "shelf_id" extra and is sent with
     * the request.
     */
    private long                zoonkanId,
                                agentId,
                                hashtagId,
                                selectedId,
                                shelfId;
    /**
     * Replaced with a new list each time the agent list loads successfully in showAgentSelector.
     */
    private List<Agent>         agents;
    /**
     * This initializer is the only assignment, so every branch guarded by showPreview runs. That
     * includes the selectedId update in the toggle listener.
     */
    private boolean             showPreview = true;
    /**
     * Read from the "name" extra and used only to build the message shown in onCreate.
     */
    private String              zoonkanName;


    /**
     * Starting at -1 makes submitZoonkan reject the toggle path until a toggle has actually been
     * checked.
     */
    public Zoonkan() {
        selectedId = -1;
    }


    /**
     * Third step. It drops rows 2 and up, empties the field area and appends the filter button at
     * index 2. The options come from categories matching both dealType and propertyType, so both
     * earlier steps must have set them before this button is clicked.
     */
    private void addFilterButton() {
        removeSelectorsFrom(2);
        fieldItems.clear();
        fieldAdapter.notifyDataSetChanged();
        selectorItems.add(
                FormItem.getInstance()
                        .setType(3)
                        .setButtonItem(ButtonItem.getInstance()
                                .setTitle("فیلتر مشخصه")
                                .setValue("انتخاب کنید")
                                .setTitleShowing(false)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        List<FormCategory> categories = FormCategory.listByGroup(Zoonkan.this, dealType, propertyType);
                                        final OptionDialog dialog = OptionDialog.create(Zoonkan.this);
                                        dialog.setActivity(Zoonkan.this);
                                        dialog.setTitle("انتخاب مشخصه");
                                        // The dialog is shown before options are added; build is
                                        // called only after every option, including the agent and
                                        // hashtag entries, has been added.
                                        dialog.show();
                                        for (FormCategory category : categories) {
                                            // category 3 lists its fields one by one instead of a card
                                            if (category.getId() != 3)
                                            {
                                                // A card category is offered only if at least one of
                                                // its groups has fields for the current deal and
                                                // property type. The inner loop stops at the first
                                                // non-empty group, and category 15 is offered even
                                                // with no fields, under a fixed label instead of its
                                                // title.
                                                List<FieldGroup> groups = FieldGroup.getGroups(Zoonkan.this, category.getId(), dealType, propertyType);
                                                boolean enabled = false;
                                                for (FieldGroup group : groups)
                                                {
                                                    if(FormField.listByGroup(Zoonkan.this, group.getId(), dealType, propertyType).size() > 0) {
                                                        enabled = true;
                                                        break;
                                                    }
                                                }
                                                if(enabled || category.getId() == 15)
                                                    dialog.addOption(
                                                            category.getId() == 15
                                                                    ? "تعداد پارکینگ"
                                                                    : category.getTitle(),
                                                            category.getId() + "" + "#card");

                                            }
                                            else {
                                                addFieldOptions(dialog, category);
                                            }
                                            // This runs on every pass of the category loop, so
                                            // opening the dialog discards any earlier minPair and
                                            // maxPair even if the user then closes it without
                                            // choosing. Prefills in addRangeField and
                                            // addSingleField can only match values entered after
                                            // this reset.
                                            minPair = null;
                                            maxPair = null;
                                        }

                                        // These values have an empty id part: "#agent_id" splits
                                        // into "" and "agent_id". data[1] still names the case,
                                        // and data[0] is never parsed for them.
                                        dialog.addOption("کاربران بنگاه من", "#agent_id");
                                        dialog.addOption("برچسب", "#hashtag_id");

                                        dialog.build();
                                        dialog.setOnOptionSelectedListener(new OptionDialog.OnOptionSelectedListener() {
                                            @Override
                                            public void onOptionSelected(String value, String label, OptionDialog dialog) {
                                                dialog.dismiss();
                                                selectorItems.get(2).getButtonItem().setValue(label);
                                                // Option values have the form "id#kind". For
                                                // example, "42#card" splits into data[0] "42" and
                                                // data[1] "card", which leads to showCard(42);
                                                // "17#field" leads to a single or range input for
                                                // field 17.
                                                String[] data = value.split("#");
                                                // Row 3 is removed so an agent or hashtag picker
                                                // from an earlier choice disappears. selectedId is
                                                // reset so a stale toggle cannot pass the submit
                                                // check for the new filter.
                                                removeSelectorsFrom(3);
                                                selectedId = -1;

                                                switch (data[1]) {
                                                    case "card":
                                                        showCard(Long.parseLong(data[0]));
                                                        break;
                                                    case "agent_id":
                                                        showAgentSelector();
                                                        break;
                                                    case "hashtag_id" :
                                                        showHashtagSelector();
                                                        break;
                                                    case "field":
                                                        FormField field = FormField.findById(Zoonkan.this, Long.parseLong(data[0]));
                                                        // A field keyed "room" always gets a single input.
                                                        // Other fields use filterState: 1 gives a single
                                                        // input and 2 a range. Any other state adds nothing,
                                                        // so the field area keeps whatever it held before.
                                                        if (field.getKey().equalsIgnoreCase("room")) {
                                                            addSingleField(field.getTitle(), field.getId() + "#" + field.getKey(), field.getCurrency() == 1);
                                                        } else {
                                                            switch (field.getFilterState())
                                                            {
                                                                case 1:
                                                                    addSingleField(field.getTitle(), field.getId() + "#" + field.getKey(), field.getCurrency() == 1);
                                                                    break;
                                                                case 2:
                                                                    addRangeField(field.getTitle(), field.getId() + "#" + field.getKey(), field.getCurrency() == 1);
                                                                    break;
                                                            }
                                                        }
                                                        break;
                                                }
                                                selectorAdapter.notifyDataSetChanged();
                                                // The preview line is cleared because a new filter
                                                // was chosen. The insert button is shown right away,
                                                // but submitZoonkan still checks that a value was
                                                // entered.
                                                if (showPreview) {
                                                    IranSanFarsiNumText text = findViewById(R.id.field_text);
                                                    text.setText("");
                                                }
                                                findViewById(R.id.insert).setVisibility(View.VISIBLE);
                                            }
                                        });

                                    }
                                }))
        );
        selectorAdapter.notifyDataSetChanged();
    }


    /**
     * Gathers every field from all groups of the card into one single-select toggle set, then adds
     * the card's stepper settings and the name box. For card 15 the toggle row is added even when
     * it has no fields, so its stepper can still be used. The card row is skipped for other cards
     * with no fields, and the name box is always added.
     */
    private void showCard(long bizTypeId) {
        fieldItems.clear();
        FormCategory card = FormCategory.getById(this, bizTypeId);
        List<FieldGroup> groups = FieldGroup.getGroups(this, card.getId(), dealType, propertyType);
        List<StaggeredItem> toggleItems = new ArrayList<>();
        List<FormField> toggleFields = new ArrayList<>();
        for (FieldGroup fieldGroup : groups)
        {
            toggleFields.addAll(FormField.listByGroup(this, fieldGroup.getId(), dealType, propertyType));
        }

        if (toggleFields.size() > 0 || bizTypeId == 15)
        {
            toggleItems.add(buildToggleItem(toggleFields, 0));
            fieldItems.add(
                    FormItem.getInstance()
                            .setType(2)
                            .setStaggeredItems(toggleItems)
                            .setTitle(bizTypeId == 15 ? "پارکینگ" : card.getTitle())
                            .setSingleSelect(false)
                            .setStepper(card.getStepper() == 1)
                            .setStepperTitle(card.getStepperTitle())
                            .setStepperId(card.getStepperId())
                            .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                                @Override
                                public void onStepChanged(int value, FormItem item) {
                                    // The stepper id is looked up as a FormField, and the step
                                    // value is stored in minPair under that field's "id#key". This
                                    // sends submission down the typed-value path for that field
                                    // instead of the toggle choice. If no such field exists,
                                    // minPair is left as it was.
                                    FormField field = FormField.findById(Zoonkan.this, item.getStepperId());
                                    if (field != null)
                                    {
                                        minPair = PairItem.getInstance()
                                                .setKey(field.getId() + "#" + field.getKey())
                                                .setValue(value + "");
                                    }
                                }
                            })
            );
        }
        // Name box: empty text shows the auto_name view, and any text shows manual_name. Either
        // way the text is copied into zoonkan_name. submitZoonkan reads the name from
        // zoonkan_name, so this listener is how a typed name reaches the request.
        fieldItems.add(
                FormItem.getInstance()
                        .setStepper(false)
                        .setType(4)
                        .setInputItem(InputItem.getInstance()
                                .setHint("نام زونکن")
                                .setSingleLine(true)
                                .setMaxLength(50)
                                .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                                    @Override
                                    public void onValueChanged(String value, InputItem item) {
                                        if(value.length() == 0)
                                        {
                                            findViewById(R.id.auto_name).setVisibility(View.VISIBLE);
                                            findViewById(R.id.manual_name).setVisibility(View.GONE);
                                        }
                                        else {
                                            findViewById(R.id.auto_name).setVisibility(View.GONE);
                                            findViewById(R.id.manual_name).setVisibility(View.VISIBLE);
                                        }
                                        ((IranSansText) findViewById(R.id.zoonkan_name)).setText(value);
                                    }
                                })
                        )
        );
        fieldAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a two-input range for one field. Both inputs carry the same "id#key" key; the first
     * writes minPair, the second writes maxPair, and each refreshes the preview line from both.
     * The FormField for the key's id is looked up once to set input type, length and line mode, so
     * it must exist.
     */
    private void addRangeField(String title, String key, boolean currency) {
        final FormField field = FormField.findById(this, Long.parseLong(key.split("#")[0]));
        fieldItems.clear();
        List<StaggeredItem> staggeredItems = new ArrayList<>();
        StaggeredItem staggeredItem = StaggeredItem.getInstance().setType(1);
        List<InputItem> items = new ArrayList<>();
        items.add(
                InputItem.getInstance()
                        .setKey(key)
                        .setValue(minPair != null && minPair.getKey().equals(key) ? minPair.getValue() : "")
                        .setInputType(field.getInputType())
                        .setCurrency(currency)
                        .setHint("از")
                        .setMaxLength(field.getMaxLength())
                        .setSingleLine(field.getSingleLine() == 1)
                        .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                            @Override
                            public void onValueChanged(String value, InputItem item) {
                                // Every change replaces minPair with a new pair, so submitZoonkan
                                // always sees the latest text, including an empty string once the
                                // box is cleared.
                                minPair = PairItem.getInstance()
                                        .setKey(item.getKey())
                                        .setValue(value);
                                FormField field = FormField.findById(Zoonkan.this, Long.parseLong(item.getKey().split("#")[0]));
                                // Preview text is the title, the "from" word and the lower value,
                                // plus the "to" word and the upper value when maxPair is set. For
                                // currency fields the lower value goes through formatPrice and the
                                // upper through formatAmountWithSuffix. The field is looked up
                                // again on each change.
                                String text = title + " از " + (field != null && field.getCurrency() == 1 ? AppUtils.formatPrice(value) : value);
                                if (maxPair != null) {
                                    text += " تا " + (field != null && field.getCurrency() == 1 ? AppUtils.formatAmountWithSuffix(maxPair.getValue()) : maxPair.getValue());
                                }
                                IranSanFarsiNumText fieldText = findViewById(R.id.field_text);
                                fieldText.setText(text);
                            }
                        })
        );
        items.add(
                InputItem.getInstance()
                        .setKey(key)
                        .setValue(
                                maxPair != null
                                        && maxPair.getKey().equals(key) ? maxPair.getValue() : "")
                        .setInputType(field.getInputType())
                        .setCurrency(currency)
                        .setHint("تا")
                        .setMaxLength(field.getMaxLength())
                        .setSingleLine(field.getSingleLine() == 1)
                        .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                            @Override
                            public void onValueChanged(String value, InputItem item) {
                                maxPair = PairItem.getInstance()
                                        .setKey(item.getKey())
                                        .setValue(value);
                                // Mirror of the lower input: it starts from the title and adds the
                                // lower bound only when minPair exists. maxPair was assigned just
                                // above, so the upper part is always appended.
                                String text = title;
                                FormField field = FormField.findById(Zoonkan.this, Long.parseLong(item.getKey().split("#")[0]));
                                if (minPair != null) {
                                    text += " از " + (field != null && field.getCurrency() == 1 ? AppUtils.formatPrice(minPair.getValue()) : minPair.getValue());
                                }
                                text += " تا " + (field != null && field.getCurrency() == 1 ? AppUtils.formatAmountWithSuffix(maxPair.getValue()) : maxPair.getValue());
                                IranSanFarsiNumText fieldText = findViewById(R.id.field_text);
                                fieldText.setText(text);
                            }
                        })
        );
        staggeredItem.setInputItems(items);
        staggeredItems.add(staggeredItem);
        // The range inputs sit in one staggered row of type 1 under the field title, followed by
        // the same name box the other builders add.
        fieldItems.add(
                FormItem.getInstance()
                        .setTitle(title)
                        .setStepper(false)
                        .setType(2)
                        .setStaggeredItems(staggeredItems)
        );
        fieldItems.add(
                FormItem.getInstance()
                        .setStepper(false)
                        .setType(4)
                        .setInputItem(InputItem.getInstance()
                                .setHint("نام زونکن")
                                .setSingleLine(true)
                                .setMaxLength(50)
                                .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                                    @Override
                                    public void onValueChanged(String value, InputItem item) {
                                        if(value.length() == 0)
                                        {
                                            findViewById(R.id.auto_name).setVisibility(View.VISIBLE);
                                            findViewById(R.id.manual_name).setVisibility(View.GONE);
                                        }
                                        else {
                                            findViewById(R.id.auto_name).setVisibility(View.GONE);
                                            findViewById(R.id.manual_name).setVisibility(View.VISIBLE);
                                        }
                                        ((IranSansText) findViewById(R.id.zoonkan_name)).setText(value);
                                    }
                                })
                        )
        );
        fieldAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one option per field across every group of the category, each with the value
     * "id#field". A single category can offer many separate fields, and each one is routed to a
     * single or range input when picked.
     */
    private void addFieldOptions(OptionDialog dialog, FormCategory category) {
        List<FieldGroup> groups = FieldGroup.getGroups(this, category.getId(), dealType, propertyType);
        for (FieldGroup group : groups)
        {
            List<FormField> formFields = FormField.listByGroup(this, group.getId(), dealType, propertyType);
            for (FormField field : formFields)
            {
                dialog.addOption(field.getTitle(), field.getId() + "#field");
            }
        }
    }

    /**
     * Builds one input with no hint that writes only minPair. This matches submitZoonkan's
     * single-value rule for fields with filterState 1 or key "room", where only minPair must be
     * non-empty.
     */
    private void addSingleField(String title, String key, boolean currency) {
        final FormField field = FormField.findById(this, Long.parseLong(key.split("#")[0]));
        fieldItems.clear();
        List<StaggeredItem> staggeredItems = new ArrayList<>();
        StaggeredItem staggeredItem = StaggeredItem.getInstance().setType(1);
        List<InputItem> items = new ArrayList<>();
        items.add(
                InputItem.getInstance()
                        .setKey(key)
                        .setValue(minPair != null && minPair.getKey().equals(key) ? minPair.getValue() : "")
                        .setInputType(field.getInputType())
                        .setCurrency(currency)
                        .setMaxLength(field.getMaxLength())
                        .setSingleLine(field.getSingleLine() == 1)
                        .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                            @Override
                            public void onValueChanged(String value, InputItem item) {
                                minPair = PairItem.getInstance()
                                        .setKey(item.getKey())
                                        .setValue(value);
                                // Only field id 1103 has its preview prefixed with the title. For
                                // title T and value 3, that field shows "T 3" and any other field
                                // shows "3".
                                String text = item.getKey().split("#")[0].equals("1103")
                                                 ? title + " " + value
                                                 : value;
                                IranSanFarsiNumText fieldText = findViewById(R.id.field_text);
                                fieldText.setText(text);
                            }
                        })
        );
        staggeredItem.setInputItems(items);
        staggeredItems.add(staggeredItem);
        fieldItems.add(
                FormItem.getInstance()
                        .setTitle(title)
                        .setStepper(false)
                        .setType(2)
                        .setStaggeredItems(staggeredItems)
        );
        fieldItems.add(
                FormItem.getInstance()
                        .setStepper(false)
                        .setType(4)
                        .setInputItem(InputItem.getInstance()
                                .setHint("نام زونکن")
                                .setSingleLine(true)
                                .setMaxLength(50)
                                .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                                    @Override
                                    public void onValueChanged(String value, InputItem item) {
                                        if(value.length() == 0)
                                        {
                                            findViewById(R.id.auto_name).setVisibility(View.VISIBLE);
                                            findViewById(R.id.manual_name).setVisibility(View.GONE);
                                        }
                                        else {
                                            findViewById(R.id.auto_name).setVisibility(View.GONE);
                                            findViewById(R.id.manual_name).setVisibility(View.VISIBLE);
                                        }
                                        ((IranSansText) findViewById(R.id.zoonkan_name)).setText(value);
                                    }
                                })
                        )
        );
        fieldAdapter.notifyDataSetChanged();
    }

    /**
     * Removing at the same index shifts later rows down each time. For example, with 5 rows and
     * fromIndex 2, three removals leave rows 0 and 1; if the size is already at or below
     * fromIndex, nothing is removed. No adapter is notified here, so callers must do that.
     */
    private void removeSelectorsFrom(int fromIndex) {
        // drops every selector at or after the given index
        boolean removedAll = false;
        do {
            if(selectorItems.size() > fromIndex)
            {
                selectorItems.remove(fromIndex);
            }
            else removedAll = true;
        } while (!removedAll);
    }

    /**
     * Recursive. Only type 0 gets toggles; any other type comes back with just its type and
     * single-select set. A toggle with an attachment looks up the group named by attachedRow and,
     * unless that group's type is 1, nests an item built from the group's attached fields with the
     * group's type. Recursion stops at a group that is not type 0 or has no attached fields.
     */
    private StaggeredItem buildToggleItem(List<FormField> fields, int type) {
        StaggeredItem toggleItem = StaggeredItem.getInstance()
                .setType(type)
                .setSingleSelect(true);
        if (type == 0) {
            List<ToggleItem> items = new ArrayList<>();
            for (FormField field : fields)
            {
                ToggleItem item = ToggleItem.getInstance()
                        .setId(field.getId())
                        .setHasAttach(field.getHasAttach() == 1)
                        .setTitle(field.getTitle());
                if (field.getHasAttach() == 1) {
                    FieldGroup attachedGroup = FieldGroup.getGroup(this, field.getAttachedRow());
                    if (attachedGroup.getType() != 1) {
                        item.setAttachedItem(
                                buildToggleItem(FormField.getAttachedFields(this, attachedGroup.getId()), attachedGroup.getType())
                        );
                    }
                }
                item.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(boolean state, ToggleItem item) {
                        // Only checking a toggle records a choice. Unchecking leaves selectedId
                        // and the preview unchanged, so the last checked toggle still counts at
                        // submit.
                        if (state) {
                            if (showPreview) {
                                IranSanFarsiNumText fieldText = findViewById(R.id.field_text);
                                fieldText.setText(item.getTitle());
                                selectedId = item.getId();
                            }
                        }
                    }
                });
                items.add(item);
            }

            toggleItem.setToggleItems(items);
        }
        return toggleItem;
    }

        

    /**
     * Request 0 is the first color pick launched from onCreate. Cancelling it, or getting no data
     * back, leaves through onBackPressed, so the form never starts without a color. Request 1 is a
     * recolor started by tapping the image; cancelling it keeps the current color.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    findViewById(R.id.image_lt).setVisibility(View.VISIBLE);
                    // The picker returns the color as a string extra, which is parsed to an int
                    // here. submitZoonkan turns it back into a string for the request.
                    color = Integer.parseInt(data.getExtras().getString("SELECTED_COLOR"));
                    Glide.with(this)
                            .load(AppUtils.getColorIcon(color))
                            .into((AppCompatImageView) findViewById(R.id.zoonkan_image));
                    // Only the first pick starts the deal-type step. A later recolor through
                    // request 1 leaves the form as it is.
                    showDealTypeSelector();
                }
                else
                {
                    onBackPressed();
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    findViewById(R.id.image_lt).setVisibility(View.VISIBLE);
                    color = Integer.parseInt(data.getExtras().getString("SELECTED_COLOR"));
                    Glide.with(this)
                            .load(AppUtils.getColorIcon(color))
                            .into((AppCompatImageView) findViewById(R.id.zoonkan_image));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only back and insert are registered with this listener, so other ids never reach this
        // switch.
        switch (view.getId())
        {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.insert:
                submitZoonkan();
                break;
        }
    }

    /**
     * Two paths set the filter. If minPair is null, the checked toggle (selectedId) is used;
     * otherwise the typed or picked values are used. A failed check shows a message and returns
     * before the button changes. Everything runs in one try, so a parse error or failed lookup
     * anywhere shows the generic message below and sends nothing.
     */
    private void submitZoonkan() {
        try{

            ZoonkanRequest request = ZoonkanRequest.getInstance(Zoonkan.this);
            com.calmemex.android.API.RequestModels.Zoonkan zoonkan = com.calmemex.android.API.RequestModels.Zoonkan.getInstance();
            District district = District.getInstance();

            if(minPair == null)
            {
                // -1 is the initial and reset value meaning no toggle was checked; 0 is rejected
                // the same way.
                if (selectedId == -1 || selectedId == 0)
                {
                    AppUtils.showMessage("لطفا پارامتر سوم را کامل نمایید", Zoonkan.this);
                    return;
                }
                FormField field = FormField.findById(this, selectedId);
                zoonkan.setFilterType(field.getAppFilterType());
                // set the request flag whose serialized name or field name matches the field key
                for (Field dbField : com.calmemex.android.API.RequestModels.Zoonkan.class.getDeclaredFields()) {
                    Annotation ann = dbField.getAnnotation(SerializedName.class);
                    if (ann != null && ((SerializedName) ann).value().equals(field.getKey())) {
                        try {
                            dbField.setAccessible(true);
                            dbField.set(zoonkan, true);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else if (dbField.getName().equals(field.getKey())) {
                        try {
                            dbField.setAccessible(true);
                            dbField.set(zoonkan, true);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else {


                // keyData[0] is the FormField id and keyData[1] the key that picks the setter
                // below. Agent and hashtag picks use fixed ids (3054 and 3055), so if the table
                // has no row with that id, submission stops with the message.
                String[] keyData = minPair.getKey().split("#");
                FormField field = FormField.findById(Zoonkan.this, Long.parseLong(keyData[0]));
                if(field == null)
                {
                    AppUtils.showMessage("لطفا پارامتر سوم را کامل نمایید", Zoonkan.this);
                    return;
                }
                zoonkan.setFilterType(field.getAppFilterType());
                // Fields with filterState 1, or keyed room, agent_id or hashtag_id, need only a
                // non-empty minPair value. Every other field is treated as a range and needs both
                // minPair and maxPair values.
                if (field.getFilterState() == 1 || field.getKey().equalsIgnoreCase("room") || field.getKey().equalsIgnoreCase("agent_id") || field.getKey().equalsIgnoreCase("hashtag_id"))
                {
                    if(minPair.getValue() == null || minPair.getValue().length() == 0){
                        AppUtils.showMessage("لطفا پارامتر سوم را کامل نمایید", Zoonkan.this);
                        return;
                    }
                }
                else
                {
                    if(minPair.getValue() == null || minPair.getValue().length() == 0){
                        AppUtils.showMessage("لطفا پارامتر سوم را کامل نمایید", Zoonkan.this);
                        return;
                    }
                    if(maxPair == null || maxPair.getValue() == null || maxPair.getValue().length() == 0){
                        AppUtils.showMessage("لطفا پارامتر سوم را کامل نمایید", Zoonkan.this);
                        return;
                    }
                }
                // Each case parses the strings into the setter's number type. For example, "price"
                // with min "1000" and max "5000" calls setMinimumAmount(1000L) and
                // setMaximumAmount(5000L). Non-numeric text throws NumberFormatException and lands
                // in the catch. A key with no case still submits with only the filter type set.
                switch (keyData[1])
                {
                    case "area":
                        zoonkan.setMinimumArea(Float.parseFloat(minPair.getValue()));
                        zoonkan.setMaximumArea(Float.parseFloat(maxPair.getValue()));
                        break;
                    case "home":
                        zoonkan.setMinimumHome(Float.parseFloat(minPair.getValue()));
                        zoonkan.setMaximumHome(Float.parseFloat(maxPair.getValue()));
                        break;
                    case "price":
                        zoonkan.setMinimumAmount(Long.parseLong(minPair.getValue()));
                        zoonkan.setMaximumAmount(Long.parseLong(maxPair.getValue()));
                        break;
                    case "mortgage":
                        zoonkan.setMinimumMortgage(Long.parseLong(minPair.getValue()));
                        zoonkan.setMaximumMortgage(Long.parseLong(maxPair.getValue()));
                        break;
                    case "rent":
                        zoonkan.setMinimumRent(Long.parseLong(minPair.getValue()));
                        zoonkan.setMaximumRent(Long.parseLong(maxPair.getValue()));
                        break;
                    case "build_year":
                        zoonkan.setMinimumBuildYear(Integer.parseInt(minPair.getValue()));
                        zoonkan.setMaximumBuildYear(Integer.parseInt(maxPair.getValue()));
                        break;
                    case "room":
                        zoonkan.setRoom(Integer.parseInt(minPair.getValue()));
                        break;
                    case "floor":
                        zoonkan.setMinFloor(Integer.parseInt(minPair.getValue()));
                        zoonkan.setMaxFloor(Integer.parseInt(maxPair.getValue()));
                        break;
                    case "unit":
                        zoonkan.setMinUnit(Integer.parseInt(minPair.getValue()));
                        zoonkan.setMaxUnit(Integer.parseInt(maxPair.getValue()));
                        break;
                    case "district":
                        // The district name goes into the separate District object that is
                        // attached to the request beside the zoonkan model.
                        district.setName(minPair.getValue());
                        break;
                    case "parking_lot":
                        zoonkan.setParkingLot(Integer.parseInt(minPair.getValue()));
                        break;
                    case "agent_id":
                        zoonkan.setAgent_id(Long.parseLong(minPair.getValue()));
                        break;
                    case "hashtag_id":
                        zoonkan.setHashtagId(Long.parseLong(minPair.getValue()));
                        break;
                }

            }
            // These values are set on both paths. The name comes from the zoonkan_name view, which
            // only the name box listeners fill, so it is empty if nothing was typed.
            zoonkan.setShelfId(shelfId);
            zoonkan.setDealType(dealType);
            zoonkan.setPropertyType(propertyType);
            zoonkan.setColor("" + color);
            zoonkan.setName(((IranSansText) findViewById(R.id.zoonkan_name)).getText().toString());
            // The button is relabelled and made unclickable before the request is built, which
            // blocks a second tap while the call is running.
            insertButton.setText("در حال ثبت زونکن جدید...");
            insertButton.setClickable(false);
            App app = App.getInstance(this)
                    .setOnStartLoading(new OnStartLoading() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onDone() {

                        }
                    })
                    .setOnConnectDone(new OnConnectDone() {
                        @Override
                        public void onSuccess(Response response) {
                            // Resets the screen for another entry: it hides insert, empties both
                            // lists and preview texts, shows the server message, restores the page
                            // title and restarts at the deal-type step. minPair, maxPair and
                            // selectedId are not reset here; the filter dialog and option handler
                            // reset them later.
                            findViewById(R.id.auto_name).setVisibility(View.VISIBLE);
                            findViewById(R.id.manual_name).setVisibility(View.GONE);
                            findViewById(R.id.insert).setVisibility(View.GONE);
                            selectorItems.clear();
                            fieldItems.clear();
                            selectorAdapter.notifyDataSetChanged();
                            fieldAdapter.notifyDataSetChanged();
                            IranSanFarsiNumText preview = findViewById(R.id.field_text);
                            preview.setText("");
                            ((IranSansText) findViewById(R.id.zoonkan_name)).setText("");
                            IranSansText dealText = findViewById(R.id.deal_text);
                            dealText.setText("");
                            IranSansText propertyText = findViewById(R.id.property_text);
                            propertyText.setText("");
                            AppUtils.showMessage(response.getMessage(), Zoonkan.this);
                            IranSansText pageTitle = findViewById(R.id.page_title);
                            pageTitle.setText("ایجاد زونکن جدید");
                            // Result code 4 stays the activity's result when it finishes later,
                            // even if the user then backs out of a second entry.
                            Zoonkan.this.setResult(4);
                            showDealTypeSelector();
                        }

                        @Override
                        public void onFail(Response response) {

                        }
                    });
            // Only requestType 0 sends the request. For any other value the request is built and
            // the button is disabled, but nothing is sent.
            if (requestType == 0) {
                app.addZoonkan(request.setZoonkan(zoonkan).setDistrict(district), insertButton);
            }
        }
        catch (Exception e)
        {
            AppUtils.showMessage("لطفا در ورود اطلاعات دقت نمایید", this);
            e.printStackTrace();
        }

    }

    /**
     * Order: read extras, build the adapters on empty lists, then launch the color picker with
     * request 0. The deal-type step starts only from that result in onActivityResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoonkan);
        tracker =  ((com.calmemex.android.App) this.getApplication()).getTracker();
        if(getIntent().hasExtra("id")) {
            zoonkanId = getIntent().getExtras().getLong("id");
        }
        insertButton = findViewById(R.id.insert);
        // The deal type defaults to -1 when the extra is missing. It matters at startup only for
        // the locked branch of showDealTypeSelector, used when zoonkanId is at least 1.
        dealType = getIntent().getIntExtra("deal-type", -1);
        requestType = getIntent().getIntExtra("type", 0);
        getIntent().getLongExtra("item-data", 0);
        shelfId = getIntent().getLongExtra("shelf_id", 0);
        zoonkanName = getIntent().getStringExtra("name");
        IranSanFarsiNumText text = findViewById(R.id.text_message);
        // The shelf message is hidden when an id was passed in, but its text is still set in both
        // cases.
        if (zoonkanId > 0) {
            text.setVisibility(View.GONE);
        }
        text.setText("این زونکن به کمد " + zoonkanName + " اضافه می شود.");
        selectorItems = new ArrayList<>();
        fieldItems = new ArrayList<>();
        fieldAdapter = new FormAdapter(fieldItems, this);
        selectorAdapter = new FormAdapter(selectorItems, this);
        RecyclerView selectorList = findViewById(R.id.list);
        selectorList.setLayoutManager(new LinearLayoutManager(this));
        selectorList.setAdapter(selectorAdapter);
        RecyclerView fieldList = findViewById(R.id.field_list);
        fieldList.setLayoutManager(new LinearLayoutManager(this));
        fieldList.setAdapter(fieldAdapter);
        startActivityForResult(new Intent(this, ZoonkanColor.class), 0);

        // Nested scrolling is turned off on the selector list, so scrolling is left to its parent
        // layout.
        ViewCompat.setNestedScrollingEnabled(selectorList, false);
        findViewById(R.id.insert).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.zoonkan_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Zoonkan.this, ZoonkanColor.class), 1);
            }
        });

    }

    /**
     * A screen view with the class name is sent each time the activity resumes, not just when it
     * is first created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Fourth step for the agent option. It drops rows 3 and up and appends this picker at index 3.
     * A click opens the picker dialog and requests the business agents; on success the picker is
     * filled and built, and on failure it stays empty. A pick stores the agent id in minPair under
     * a fixed "id#agent_id" key, so submission takes the single-value "agent_id" case.
     */
    public void showAgentSelector() {
        removeSelectorsFrom(3);
        fieldItems.clear();
        fieldAdapter.notifyDataSetChanged();
        selectorItems.add(
                FormItem.getInstance()
                        .setType(3)
                        .setButtonItem(ButtonItem.getInstance()
                                .setTitle("لیست کاربران بنگاه من")
                                .setValue("کاربر مورد نظر را انتخاب نمایید")
                                .setTitleShowing(false)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final AgentPickerDialog agentPicker = AgentPickerDialog.create(Zoonkan.this);
                                        agentPicker.setActivity(Zoonkan.this);
                                        agentPicker.setTitle("لیست کاربران بنگاه من");
                                        agentPicker.show();
                                        App.getInstance(Zoonkan.this)
                                                .setOnStartLoading(new OnStartLoading() {
                                                    @Override
                                                    public void onStart() {

                                                    }

                                                    @Override
                                                    public void onDone() {

                                                    }
                                                })
                                                .setOnConnectDone(new OnConnectDone() {
                                                    @Override
                                                    public void onSuccess(Response response) {
                                                        agents = new ArrayList<>();
                                                        // The response is cast to the Agent model, so
                                                        // getBusinessAgents must deliver that type; its
                                                        // results fill both the agents field and the picker
                                                        // rows.
                                                        com.calmemex.android.API.Models.Agent result = (com.calmemex.android.API.Models.Agent) response;
                                                        agents.addAll(result.getResult());
                                                        for (int i = 0; i < agents.size(); i++)
                                                        {
                                                            com.calmemex.android.API.RequestModels.Agent agent = agents.get(i);
                                                            agentPicker.addItem(agent.getFullName(), agent.getId() + "");
                                                        }
                                                        agentPicker.build();
                                                    }

                                                    @Override
                                                    public void onFail(Response response) {

                                                    }
                                                })
                                                .getBusinessAgents();
                                        // The pick listener is set after the request is issued; it
                                        // only runs on a tap on an item, and items exist only once
                                        // onSuccess has filled and built the picker.
                                        agentPicker.setListener(new AgentPickerDialog.AgentPickListener() {
                                            @Override
                                            public void onAgentPicked(String key, String fullName, AgentPickerDialog dialog) {
                                                dialog.dismiss();
                                                // Index 3 is this picker's own row, because
                                                // removeSelectorsFrom(3) ran before it was appended.
                                                selectorItems.get(3).getButtonItem().setValue(fullName);
                                                agentId = Long.parseLong(key);
                                                minPair = PairItem.getInstance().setKey("3054#agent_id").setValue(String.valueOf(agentId));
                                                selectorAdapter.notifyDataSetChanged();
                                                fieldItems.clear();
                                                if (showPreview) {
                                                    IranSanFarsiNumText text = findViewById(R.id.field_text);
                                                    text.setText(fullName);
                                                }
                                                findViewById(R.id.insert).setVisibility(View.VISIBLE);
                                                fieldItems.add(
                                                        FormItem.getInstance()
                                                                .setStepper(false)
                                                                .setType(4)
                                                                .setInputItem(InputItem.getInstance()
                                                                        .setHint("نام زونکن")
                                                                        .setSingleLine(true)
                                                                        .setMaxLength(50)
                                                                        .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                                                                            @Override
                                                                            public void onValueChanged(String value, InputItem item) {
                                                                                if(value.length() == 0)
                                                                                {
                                                                                    findViewById(R.id.auto_name).setVisibility(View.VISIBLE);
                                                                                    findViewById(R.id.manual_name).setVisibility(View.GONE);
                                                                                }
                                                                                else {
                                                                                    findViewById(R.id.auto_name).setVisibility(View.GONE);
                                                                                    findViewById(R.id.manual_name).setVisibility(View.VISIBLE);
                                                                                }
                                                                                ((IranSansText) findViewById(R.id.zoonkan_name)).setText(value);
                                                                            }
                                                                        })
                                                                )
                                                );
                                                fieldAdapter.notifyDataSetChanged();
                                            }
                                        });

                                    }
                                }))
        );
        selectorAdapter.notifyDataSetChanged();
    }

    /**
     * First step. It clears every row and appends the deal-type button at index 0. The dialog
     * lists fields from the first category of group -1 and of group -2, each with the value
     * "id#group". For example, "7#-2" sets dealType 7 and dealGroup -2, then opens the property
     * step.
     */
    public void showDealTypeSelector() {
        removeSelectorsFrom(0);
        fieldItems.clear();
        fieldAdapter.notifyDataSetChanged();
        selectorItems.add(
                FormItem.getInstance()
                        .setType(3)
                        .setButtonItem(ButtonItem.getInstance()
                                .setTitle("نوع معامله")
                                .setValue("نوع معامله را انتخاب کنید")
                                .setTitleShowing(false)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final OptionDialog dialog = OptionDialog.create(Zoonkan.this);
                                        dialog.setActivity(Zoonkan.this);
                                        dialog.setTitle("نوع معامله");
                                        dialog.show();
                                        List<FormCategory> categories = FormCategory.listByGroup(Zoonkan.this, -1, -1);
                                        if(categories != null && categories.size() > 0) {
                                            FormCategory category = categories.get(0);
                                            List<FieldGroup> groups = FieldGroup.getGroups(Zoonkan.this, category.getId(), -1, -1);
                                            for(FieldGroup group : groups) {
                                                List<FormField> fields = FormField.getFields(Zoonkan.this, group.getId(), -1, -1);
                                                for(FormField field : fields) {
                                                    dialog.addOption(field.getTitle(), field.getId() + "#-1");
                                                }
                                            }
                                        }
                                        categories = FormCategory.listByGroup(Zoonkan.this, -2, -2);
                                        if(categories != null && categories.size() > 0) {
                                            FormCategory category = categories.get(0);
                                            List<FieldGroup> groups = FieldGroup.getGroups(Zoonkan.this, category.getId(), -2, -2);
                                            for(FieldGroup group : groups) {
                                                List<FormField> fields = FormField.getFields(Zoonkan.this, group.getId(), -2, -2);
                                                for(FormField field : fields) {
                                                    dialog.addOption(field.getTitle(), field.getId() + "#-2");
                                                }
                                            }
                                        }
                                        dialog.setOnOptionSelectedListener(new OptionDialog.OnOptionSelectedListener() {
                                            @Override
                                            public void onOptionSelected(String value, String label, OptionDialog dialog) {
                                                selectorItems.get(0).getButtonItem().setValue(label);
                                                String[] rawValue = value.split("#");
                                                dealType = Integer.parseInt(rawValue[0]);
                                                dealGroup = Integer.parseInt(rawValue[1]);
                                                if (showPreview) {
                                                    IranSansText text = findViewById(R.id.deal_text);
                                                    text.setText(label);
                                                }
                                                findViewById(R.id.insert).setVisibility(View.GONE);
                                                showPropertyTypeSelector();
                                                dialog.dismiss();

                                            }
                                        });
                                        // build runs after the selection listener is set, with all
                                        // options from both groups already added.
                                        dialog.build();
                                    }
                                }))
        );
        selectorAdapter.notifyDataSetChanged();

        // Locked branch: the intent's deal type is used directly as a FormField id for the label.
        // The button is disabled so it cannot be changed, and the property step opens without user
        // input.
        if (zoonkanId >= 1) {
            FormField field = FormField.findById(this, dealType);
            selectorItems.get(0).getButtonItem().setValue(field.getTitle());
            selectorItems.get(0).getButtonItem().setEnabled(false);
            // deal types up to 4 belong to group -1, the rest to group -2
            dealGroup = dealType <= 4 ? -1 : -2;
            if (showPreview) {
                IranSansText text = findViewById(R.id.deal_text);
                text.setText(field.getTitle());
            }
            findViewById(R.id.insert).setVisibility(View.GONE);
            showPropertyTypeSelector();
        }
    }

    /**
     * Same flow as showAgentSelector, but it loads hashtags through getHashtagList into the same
     * picker dialog class. A pick stores the hashtag id in minPair under a fixed "id#hashtag_id"
     * key, so submission uses the "hashtag_id" case.
     */
    public void showHashtagSelector() {
        removeSelectorsFrom(3);
        fieldItems.clear();
        fieldAdapter.notifyDataSetChanged();
        selectorItems.add(
                FormItem.getInstance()
                        .setType(3)
                        .setButtonItem(ButtonItem.getInstance()
                                .setTitle("لیست برچسب ها")
                                .setValue("برچسب مورد نظر را انتخاب نمایید")
                                .setTitleShowing(false)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                            public void onClick(View view) {
                                final AgentPickerDialog agentPicker = AgentPickerDialog.create(Zoonkan.this);
                                agentPicker.setActivity(Zoonkan.this);
                                agentPicker.setTitle("لیست برچسب ها");
                                agentPicker.show();
                                App.getInstance(Zoonkan.this)
                                        .setOnStartLoading(new OnStartLoading() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onDone() {

                                            }
                                        })
                                        .setOnConnectDone(new OnConnectDone() {
                                            @Override
                                            public void onSuccess(Response response) {
                                                List<com.calmemex.android.API.Models.Hashtag.Data> hashTags = new ArrayList<>();
                                                // The response is cast to the Hashtag model, so
                                                // getHashtagList must deliver that type; each entry
                                                // becomes a row whose key is the hashtag id.
                                                com.calmemex.android.API.Models.Hashtag result = (com.calmemex.android.API.Models.Hashtag) response;
                                                hashTags.addAll(result.getResult());
                                                for (int i = 0; i < hashTags.size(); i++)
                                                {
                                                    com.calmemex.android.API.Models.Hashtag.Data hashtag = hashTags.get(i);
                                                    agentPicker.addItem(hashtag.getTitle(), hashtag.getId() + "");
                                                }
                                                agentPicker.build();
                                            }

                                            @Override
                                            public void onFail(Response response) {

                                            }
                                        }).getHashtagList();
                                agentPicker.setListener(new AgentPickerDialog.AgentPickListener() {
                                    @Override
                                    public void onAgentPicked(String key, String fullName, AgentPickerDialog dialog) {
                                        dialog.dismiss();
                                        // Index 3 is this picker's row, because
                                        // removeSelectorsFrom(3) ran before it was appended.
                                        selectorItems.get(3).getButtonItem().setValue(fullName);
                                        hashtagId = Long.parseLong(key);
                                        minPair = PairItem.getInstance().setKey("3055#hashtag_id").setValue(String.valueOf(hashtagId));
                                        selectorAdapter.notifyDataSetChanged();
                                        fieldItems.clear();
                                        if (showPreview) {
                                            IranSanFarsiNumText text = findViewById(R.id.field_text);
                                            text.setText(fullName);
                                        }
                                        findViewById(R.id.insert).setVisibility(View.VISIBLE);
                                        fieldItems.add(
                                                FormItem.getInstance()
                                                        .setStepper(false)
                                                        .setType(4)
                                                        .setInputItem(InputItem.getInstance()
                                                                .setHint("نام زونکن")
                                                                .setSingleLine(true)
                                                                .setMaxLength(50)
                                                                .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                                                                    @Override
                                                                    public void onValueChanged(String value, InputItem item) {
                                                                        if(value.length() == 0)
                                                                        {
                                                                            findViewById(R.id.auto_name).setVisibility(View.VISIBLE);
                                                                            findViewById(R.id.manual_name).setVisibility(View.GONE);
                                                                        }
                                                                        else {
                                                                            findViewById(R.id.auto_name).setVisibility(View.GONE);
                                                                            findViewById(R.id.manual_name).setVisibility(View.VISIBLE);
                                                                        }
                                                                        ((IranSansText) findViewById(R.id.zoonkan_name)).setText(value);
                                                                    }
                                                                })
                                                        )
                                        );
                                        fieldAdapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }))
        );
        selectorAdapter.notifyDataSetChanged();
    }

    /**
     * Second step. It drops rows 1 and up and appends the property-type button at index 1. The
     * dialog lists fields from the first category matching dealType and dealGroup, with the field
     * id alone as each item's value.
     */
    public void showPropertyTypeSelector() {
        removeSelectorsFrom(1);
        fieldItems.clear();
        fieldAdapter.notifyDataSetChanged();
        selectorItems.add(
                FormItem.getInstance()
                        .setType(3)
                        .setButtonItem(ButtonItem.getInstance()
                                .setTitle("نوع ملک")
                                .setValue("نوع ملک را انتخاب کنید")
                                .setTitleShowing(false)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final AgentPickerDialog dialog = AgentPickerDialog.create(Zoonkan.this);
                                        dialog.setActivity(Zoonkan.this);
                                        dialog.setTitle("نوع ملک");
                                        dialog.show();
                                        List<FormCategory> categories = FormCategory.listByGroup(Zoonkan.this, dealType, dealGroup);
                                        if(categories != null && categories.size() > 0) {
                                            FormCategory category = categories.get(0);
                                            List<FieldGroup> groups = FieldGroup.getGroups(Zoonkan.this, category.getId(), dealType, dealGroup);
                                            for(FieldGroup group : groups) {
                                                List<FormField> fields = FormField.getFields(Zoonkan.this, group.getId(), dealType, dealGroup);
                                                for(FormField field : fields) {
                                                    dialog.addItem(field.getTitle(), field.getId() + "");
                                                }
                                            }
                                                // The pick listener is registered only when a
                                                // category was found, so with no categories the
                                                // dialog is built empty and nothing can be picked.
                                                dialog.setListener(new AgentPickerDialog.AgentPickListener() {
                                                    @Override
                                                    public void onAgentPicked(String value, String label, AgentPickerDialog dialog) {
                                                        selectorItems.get(1).getButtonItem().setValue(label);
                                                        // The picked field id becomes propertyType.
                                                        // addFilterButton uses it to filter categories, and
                                                        // submitZoonkan sends it.
                                                        propertyType = Integer.parseInt(value);
                                                        if (showPreview) {
                                                            IranSansText text = findViewById(R.id.property_text);
                                                            text.setText(label);
                                                        }
                                                        findViewById(R.id.insert).setVisibility(View.GONE);
                                                        // Insert stays hidden until a filter is chosen.
                                                        // addFilterButton clears the field area and rows 2
                                                        // and up, so a new property type discards the
                                                        // earlier filter choice.
                                                        addFilterButton();
                                                        dialog.dismiss();

                                                    }
                                                });
                                            }
                                        dialog.build();
                                    }
                                }))
        );
        selectorAdapter.notifyDataSetChanged();
    }
}
