/*
 * Builds an on-screen search filter for listings: the user picks a deal type, then a property
 * type, and the activity assembles a form of toggle groups, steppers and number inputs from the
 * local form tables, recording each choice as a FilterEntry in selectedFilters. Filters and types
 * passed in through the intent pre-fill the form, and Apply returns them as JSON extras. The form
 * is built on a worker thread into a per-thread list, then swapped into the adapter on the UI
 * thread only if loadGeneration has not moved since the load began. Districts are fetched from the
 * server once at start.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.District;
import com.calmemex.android.API.Models.DistrictList;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.adapters.FormAdapter;
import com.calmemex.android.Database.FieldGroup;
import com.calmemex.android.Database.FormCategory;
import com.calmemex.android.Database.FormField;
import com.calmemex.android.Items.FormItem;
import com.calmemex.android.Items.InputItem;
import com.calmemex.android.Items.StaggeredItem;
import com.calmemex.android.Items.ToggleItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.AgentPickerDialog;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.OptionDialog;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads its starting state from intent extras such as deal-type, property-type, filter-array,
 * cancel-filters, show-mode and is-archive, and gives back result code 1 with extras on Apply, or
 * 3 otherwise.
 */
public class Filter extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the picked deal-type field; -1 after a full reset, and 0 when the intent carries no
     * deal-type extra, which onCreate treats as "nothing picked".
     */
    private int dealType;
    /**
     * Group code passed with dealType to the category, group and field lookups: -1, -2 or -3 from
     * the deal-type picker, or derived from dealType in onCreate.
     */
    private int parentType;
    /**
     * Id of the picked property-type field, used with dealType to choose which categories and
     * fields the form shows.
     */
    private int propertyType;

    private Tracker tracker;

    /**
     * List backing the adapter; change it only on the UI thread, then notify the adapter.
     */
    private List<FormItem> formItems;
    /**
     * Items built by the running load thread. Each thread has its own list.
     */
    private final ThreadLocal<List<FormItem>> pendingItems = new ThreadLocal<>();
    /**
     * Raised on the UI thread whenever the form is cleared; results of older loads are dropped.
     */
    private int loadGeneration;
    /**
     * Current filter choices keyed by field or stepper id as a string; filled from the
     * filter-array extra and from form listeners, and serialized back on Apply.
     */
    private List<FilterEntry> selectedFilters = new ArrayList<>();
    /**
     * Sent back as the hashtag-array extra on Apply.
     */
    private List<Long> hashtagIds = new ArrayList<>();

    private FormAdapter adapter;

    /**
     * Filled by loadDistricts when the server call succeeds.
     */
    private List<District> districts = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_g3);

        // The application object must be the app's own App class for this cast to work.
        tracker = ((com.calmemex.android.App) getApplication()).getTracker();

        formItems = new ArrayList<>();
        // Replaces the list made by the field initializer, so selectedFilters starts empty before
        // the filter-array extra is read.
        selectedFilters = new ArrayList<>();
        adapter = new FormAdapter(formItems, this);

        // Default result code, so leaving without Apply reports 3 and no extras.
        setResult(3);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.deal_type).setOnClickListener(this);
        findViewById(R.id.property_type).setOnClickListener(this);

        findViewById(R.id.apply).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        // The property-type row stays hidden until a deal type is known.
        findViewById(R.id.property_lt).setVisibility(View.GONE);

        // getInt's -1 default is only a fallback; the hasExtra check means a missing key leaves
        // the field at 0.
        if (getIntent().hasExtra("deal-type"))
            dealType = getIntent().getExtras().getInt("deal-type", -1);

        if (getIntent().hasExtra("property-type"))
            propertyType = getIntent().getExtras().getInt("property-type", -1);

        // Entries are rebuilt from the JSON made by finishWithResult, so the form can show earlier
        // choices.
        if (getIntent().hasExtra("filter-array")) {
            FilterEntry[] items = new Gson().fromJson(getIntent().getExtras().getString("filter-array"), FilterEntry[].class);
            selectedFilters.addAll(Arrays.asList(items));
        }

        ViewCompat.setNestedScrollingEnabled(list, false);

        // A true cancel-filters extra starts with cleared choices instead of restoring the
        // passed-in types.
        if (getIntent().hasExtra("cancel-filters") && getIntent().getExtras().getBoolean("cancel-filters")) {
            resetFilters();
        } else {
            // Both types must be positive before the labels are filled and the form is loaded;
            // otherwise the user has to start from the deal-type picker.
            if (dealType > 0 && propertyType > 0) {
                FormField dealTypeField = FormField.findById(this, dealType);
                ((IranSanFarsiNumText) findViewById(R.id.deal_type)).setText(dealTypeField.getTitle());

                FormField propertyTypeField = FormField.findById(this, propertyType);
                ((IranSanFarsiNumText) findViewById(R.id.property_type)).setText(propertyTypeField.getTitle());

                // archived deal types are offset by 8
                if (getIntent().getBooleanExtra("is-archive", false))
                    dealType -= 8;

                // Picks the group code from the possibly shifted deal type: for example 6 gives -2
                // and 3 gives -1.
                parentType = dealType > 4 ? -2 : -1;
                findViewById(R.id.property_lt).setVisibility(View.VISIBLE);

                // Runs after the archive shift, so the form is built with the shifted dealType.
                loadFormItems();
                findViewById(R.id.apply_lt).setVisibility(View.VISIBLE);

                // With show-mode false both pickers are hidden and only the form and its buttons
                // stay visible.
                if (!getIntent().getBooleanExtra("show-mode", true)) {
                    findViewById(R.id.deal_lt).setVisibility(View.GONE);
                    findViewById(R.id.property_lt).setVisibility(View.GONE);
                }
            }
        }

        // Called on every path, so the district fetch runs whether or not a form is shown.
        loadDistricts();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deal_type:
                showDealTypePicker();
                break;
            case R.id.property_type:
                showPropertyTypePicker();
                break;
            case R.id.cancel:
                resetFilters();
                break;
            case R.id.apply:
                finishWithResult();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Packs the current types, filters and hashtag ids as extras; both lists go out as Gson JSON
     * arrays.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        result.putExtra("deal-type", dealType);
        result.putExtra("property-type", propertyType);
        result.putExtra("filter-array", new Gson().toJson(selectedFilters));
        result.putExtra("hashtag-array", new Gson().toJson(hashtagIds));
        setResult(1, result);
        // Leaves through the normal back path, which closes the activity with the result code set
        // just before.
        onBackPressed();
    }

    /**
     * Lists the property types that belong to the current deal type, taken from the first category
     * matching dealType and parentType.
     */
    private void showPropertyTypePicker() {
        final AgentPickerDialog dialog = AgentPickerDialog.create(this);
        dialog.setActivity(this);
        dialog.setTitle("نوع ملک");
        dialog.clear();

        List<FormCategory> formCategories = FormCategory.findByTypes(this, dealType, parentType);
        // When no category matches, the dialog still opens but empty and without a pick listener.
        if (formCategories != null && formCategories.size() > 0) {
            List<FieldGroup> fieldGroups = FieldGroup.getGroups(this, formCategories.get(0).getId(), dealType, parentType);
            for (FieldGroup fieldGroup : fieldGroups) {
                List<FormField> formFields = FormField.getFields(this, fieldGroup.getId(), dealType, parentType);
                // Each option carries the field id as a string; the pick listener turns it back
                // into an int.
                for (FormField formField : formFields)
                    dialog.addItem(formField.getTitle(), "" + formField.getId());
            }

            dialog.setListener(new AgentPickerDialog.AgentPickListener() {
                @Override
                public void onAgentPicked(String agentId, String agentName, AgentPickerDialog dialog) {
                    // Throws NumberFormatException if the option value is not a whole number; the
                    // values set in this method always are.
                    propertyType = Integer.parseInt(agentId);
                    ((IranSanFarsiNumText) findViewById(R.id.property_type)).setText(agentName);

                    // A new property type starts with no choices: clear the old entries and form,
                    // and hide Apply until something changes.
                    selectedFilters.clear();
                    formItems.clear();
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.apply_lt).setVisibility(View.GONE);

                    loadFormItems();

                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Two modes: in show mode both types and all choices are wiped and the pickers go back to
     * their placeholder text; with show-mode false the types stay and only the choices are cleared
     * and the form rebuilt empty.
     */
    private void resetFilters() {
        if (getIntent().getBooleanExtra("show-mode", true)) {
            findViewById(R.id.apply_lt).setVisibility(View.GONE);

            dealType = -1;
            propertyType = -1;

            selectedFilters.clear();
            // Bumping the generation makes any load still running drop its result instead of
            // refilling the form that was just cleared.
            ++loadGeneration;
            formItems.clear();

            ((IranSanFarsiNumText) findViewById(R.id.deal_type)).setText("نوع معامله");
            ((IranSanFarsiNumText) findViewById(R.id.property_type)).setText("نوع ملک");
            findViewById(R.id.property_lt).setVisibility(View.GONE);

            adapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.apply_lt).setVisibility(View.GONE);
            selectedFilters.clear();
            // loadFormItems clears the list and bumps loadGeneration itself, so no separate bump
            // is needed here.
            loadFormItems();
        }
    }

    /**
     * Offers every deal type from three groups of form data, looked up with the codes -1, -2 and
     * -3 in turn.
     */
    private void showDealTypePicker() {
        final OptionDialog dialog = OptionDialog.create(this);
        dialog.setActivity(this);
        dialog.setTitle("نوع معامله");
        dialog.clear();

        // option values are "<deal type id>#<parent type>"
        List<FormCategory> formCategories = FormCategory.findByTypes(this, -1, -1);
        if (formCategories != null && formCategories.size() > 0) {
            List<FieldGroup> fieldGroups = FieldGroup.getGroups(this, formCategories.get(0).getId(), -1, -1);
            for (FieldGroup fieldGroup : fieldGroups) {
                List<FormField> formFields = FormField.getFields(this, fieldGroup.getId(), -1, -1);
                for (FormField formField : formFields)
                    dialog.addOption(formField.getTitle(), formField.getId() + "#-1");
            }
        }

        // Second group, whose options carry the -2 suffix.
        formCategories = FormCategory.findByTypes(this, -2, -2);
        if (formCategories != null && formCategories.size() > 0) {
            List<FieldGroup> fieldGroups = FieldGroup.getGroups(this, formCategories.get(0).getId(), -2, -2);
            for (FieldGroup fieldGroup : fieldGroups) {
                List<FormField> formFields = FormField.getFields(this, fieldGroup.getId(), -2, -2);
                for (FormField formField : formFields)
                    dialog.addOption(formField.getTitle(), formField.getId() + "#-2");
            }
        }

        // Third group, whose options carry the -3 suffix.
        formCategories = FormCategory.findByTypes(this, -3, -3);
        if (formCategories != null && formCategories.size() > 0) {
            List<FieldGroup> fieldGroups = FieldGroup.getGroups(this, formCategories.get(0).getId(), -3, -3);
            for (FieldGroup fieldGroup : fieldGroups) {
                List<FormField> formFields = FormField.getFields(this, fieldGroup.getId(), -3, -3);
                for (FormField formField : formFields)
                    dialog.addOption(formField.getTitle(), formField.getId() + "#-3");
            }
        }

        // Setting a deal type only prepares the property-type row; the form is not loaded until a
        // property type is picked.
        dialog.setOnOptionSelectedListener(new OptionDialog.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(String value, String label, OptionDialog dialog) {
                // For example "12#-2" gives dealType 12 and parentType -2.
                String[] result = value.split("#");

                dealType = Integer.parseInt(result[0]);
                parentType = Integer.parseInt(result[1]);
                ((IranSanFarsiNumText) findViewById(R.id.deal_type)).setText(label);
                ((IranSanFarsiNumText) findViewById(R.id.property_type)).setText("نوع ملک");

                // Drops any form loading for the old deal type and empties the list at once.
                ++loadGeneration;
                formItems.clear();
                adapter.notifyDataSetChanged();
                findViewById(R.id.apply_lt).setVisibility(View.GONE);

                findViewById(R.id.property_lt).setVisibility(View.VISIBLE);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds the whole form in the background: each category either becomes one
     * toggle-and-stepper card or, for category 3, one card per input field. Call only on the UI
     * thread, since it touches the adapter and loadGeneration directly.
     */
    private void loadFormItems() {
        formItems.clear();
        adapter.notifyDataSetChanged();
        // The value taken here is what the UI-thread check compares against: if a load starts as
        // generation 5 and the user then picks a new deal type (loadGeneration becomes 6), the
        // first load's items are discarded.
        final int generation = ++loadGeneration;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FormItem> built = new ArrayList<>();
                // Publishes the list for this thread so addSingleInput and addRangeInput, which
                // read pendingItems, append to it; they work only when called from this thread.
                pendingItems.set(built);
                List<FormCategory> allCategories = FormCategory.findByTypes(Filter.this, dealType, propertyType);
                for (FormCategory category : allCategories) {
                    List<FieldGroup> groups = FieldGroup.getGroups(Filter.this, category.getId(), dealType, propertyType);

                    // Every category except id 3 becomes a single card of toggles across all its
                    // visible fields, with an optional stepper.
                    if (category.getId() != 3) {
                        List<StaggeredItem> staggeredItems = new ArrayList<>();
                        List<FormField> allFields = new ArrayList<>();

                        for (FieldGroup group : groups) {
                            List<FormField> fields = FormField.findVisibleByGroup(Filter.this, group.getId(), dealType, propertyType);
                            allFields.addAll(fields);
                        }

                        // Type 0 makes buildToggleGroup create one toggle for each collected
                        // field.
                        StaggeredItem item = buildToggleGroup(allFields, 0);
                        staggeredItems.add(item);

                        // Categories with no visible fields are left out, except category 15,
                        // which always appears with a fixed title.
                        if (allFields.size() > 0 || category.getId() == 15) {
                            built.add(FormItem.getInstance()
                                    .setType(2)
                                    .setStaggeredItems(staggeredItems)
                                    .setTitle((category.getId() == 15) ? "پارکینگ" : category.getTitle())
                                    .setStepper((category.getStepper() == 1))
                                    .setStepperTitle(category.getStepperTitle())
                                    .setStepperId(category.getStepperId())
                                    .setValue(
                                            FilterEntry.findByKey(category.getStepperId() + "", selectedFilters) != null
                                                    ? FilterEntry.findByKey(category.getStepperId() + "", selectedFilters).getValue()
                                                    : "")
                                    .setOnStepChangedListener(new FormItem.OnStepChangedListener() {
                                        // A step sets value and value2 to the same number under
                                        // the stepper id; for example step 2 stores value "2" and
                                        // value2 "2".
                                        @Override
                                        public void onStepChanged(int value, FormItem item) {
                                            if (FilterEntry.findByKey(item.getStepperId() + "", selectedFilters) == null) {
                                                selectedFilters.add(
                                                        new FilterEntry()
                                                                .setKey(item.getStepperId() + "")
                                                                .setValue(value + "")
                                                                .setValue2(value + "")
                                                );
                                            } else {
                                                FilterEntry.findByKey(item.getStepperId() + "", selectedFilters).setValue2(value + "");
                                                FilterEntry.findByKey(item.getStepperId() + "", selectedFilters).setValue(value + "");
                                            }

                                            findViewById(R.id.apply_lt).setVisibility(View.VISIBLE);
                                        }
                                    }));
                        }
                    } else {
                        // Category 3 fields each become their own input card, chosen by the
                        // field's filter state.
                        for (FieldGroup group : groups) {
                            List<FormField> fields = FormField.findVisibleByGroup(Filter.this, group.getId(), dealType, propertyType);
                            for (FormField field : fields) {
                                // These property types leave out the field keyed "area", and the
                                // next check leaves out the field keyed "home" for another set of
                                // types.
                                if ((propertyType == 50 || propertyType == 56) && field.getKey().equals("area"))
                                    continue;

                                if ((propertyType == 51 || propertyType == 52 || propertyType == 53 || propertyType == 57 || propertyType == 58) && field.getKey().equals("home"))
                                    continue;

                                // State 1 gives one input and state 2 a from/to pair; any other
                                // state adds nothing for that field.
                                switch (field.getFilterState()) {
                                    case 1:
                                        addSingleInput(field.getId() + "", field.getTitle(), (field.getCurrency() == 1));
                                        break;
                                    case 2:
                                        addRangeInput(field.getId() + "", field.getTitle(), (field.getCurrency() == 1));
                                        break;
                                }
                            }
                        }
                    }
                }

                // The built list is handed over on the UI thread because the adapter and formItems
                // must only change there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load or a reset has happened since this one began, so this
                        // result is out of date.
                        if (generation != loadGeneration)
                            return;
                        formItems.clear();
                        formItems.addAll(built);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Adds a card with a "from" and a "to" input that share one FilterEntry keyed by the field id;
     * the first writes value and the second writes value2. Must run on a load thread after
     * pendingItems has been set.
     */
    private void addRangeInput(final String fieldId, final String title, final boolean currency) {
        FormField formField = FormField.findById(this, Long.parseLong(fieldId));

        List<StaggeredItem> staggeredItems = new ArrayList<>();
        StaggeredItem staggeredItem = StaggeredItem.getInstance().setType(1);

        List<InputItem> inputItems = new ArrayList<>();
        // The "from" box is pre-filled with the stored value, or left blank when no entry exists
        // yet.
        inputItems.add(
                InputItem.getInstance()
                        .setKey(fieldId)
                        .setValue(
                                FilterEntry.findByKey(fieldId + "", selectedFilters) != null && FilterEntry.findByKey(fieldId + "", selectedFilters).getKey().equals(fieldId)
                                        ? FilterEntry.findByKey(fieldId + "", selectedFilters).getValue()
                                        : "")
                        .setInputType(formField.getInputType())
                        .setCurrency(currency)
                        .setHint("از")
                        .setMaxLength(formField.getMaxLength())
                        .setSingleLine(formField.getSingleLine() == 1)
                        .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                            @Override
                            public void onValueChanged(String s, InputItem item) {
                                if (FilterEntry.findByKey(item.getKey(), selectedFilters) == null) {
                                    // Editing "from" first creates an entry with only value set; a
                                    // later edit to "to" fills value2 on that same entry.
                                    selectedFilters.add(new FilterEntry().setKey(item.getKey()).setValue(s));
                                } else {
                                    FilterEntry.findByKey(item.getKey(), selectedFilters).setValue(s);
                                }

                                findViewById(R.id.apply_lt).setVisibility(View.VISIBLE);
                            }
                        })
        );

        // The "to" box reads value2 from the same entry, so a range set earlier comes back in both
        // boxes.
        inputItems.add(
                InputItem.getInstance()
                        .setKey(fieldId)
                        .setValue(
                                FilterEntry.findByKey(fieldId + "", selectedFilters) != null && FilterEntry.findByKey(fieldId + "", selectedFilters).getKey().equals(fieldId)
                                        ? FilterEntry.findByKey(fieldId + "", selectedFilters).getValue2()
                                        : "")
                        .setInputType(formField.getInputType())
                        .setCurrency(currency)
                        .setHint("تا")
                        .setMaxLength(formField.getMaxLength())
                        .setSingleLine(formField.getSingleLine() == 1)
                        .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                            @Override
                            public void onValueChanged(String s, InputItem item) {
                                if (FilterEntry.findByKey(item.getKey(), selectedFilters) == null) {
                                    // Editing "to" first creates the entry with value2 only,
                                    // leaving value null.
                                    selectedFilters.add(new FilterEntry().setKey(item.getKey()).setValue2(s));
                                } else {
                                    FilterEntry.findByKey(item.getKey(), selectedFilters).setValue2(s);
                                }

                                findViewById(R.id.apply_lt).setVisibility(View.VISIBLE);
                            }
                        })
        );

        staggeredItem.setInputItems(inputItems);

        staggeredItems.add(staggeredItem);
        // Appends to the calling thread's pending list; from a thread with no list set, get()
        // returns null and this call fails.
        pendingItems.get().add(FormItem.getInstance()
                .setTitle(title)
                .setStepper(false)
                .setType(2)
                .setStaggeredItems(staggeredItems)
        );
    }

    /**
     * Single-value form of addRangeInput: one input whose text goes to the entry's value field,
     * with the same threading rule.
     */
    private void addSingleInput(final String fieldId, final String title, final boolean currency) {
        FormField formField = FormField.findById(this, Long.parseLong(fieldId));

        StaggeredItem staggeredItem = StaggeredItem.getInstance().setType(1);

        List<InputItem> inputItems = new ArrayList<>();
        inputItems.add(
                InputItem.getInstance()
                        .setKey(fieldId)
                        .setValue(
                                FilterEntry.findByKey(fieldId + "", selectedFilters) != null && FilterEntry.findByKey(fieldId + "", selectedFilters).getKey().equals(fieldId)
                                        ? FilterEntry.findByKey(fieldId + "", selectedFilters).getValue()
                                        : "")
                        .setInputType(formField.getInputType())
                        .setCurrency(currency)
                        .setMaxLength(formField.getMaxLength())
                        .setSingleLine(formField.getSingleLine() == 1)
                        .setOnValueChangedListener(new InputItem.OnValueChangedListener() {
                            @Override
                            public void onValueChanged(String s, InputItem item) {
                                if (FilterEntry.findByKey(item.getKey(), selectedFilters) == null) {
                                    selectedFilters.add(new FilterEntry().setKey(item.getKey()).setValue(s));
                                } else {
                                    FilterEntry.findByKey(item.getKey(), selectedFilters).setValue(s);
                                }

                                findViewById(R.id.apply_lt).setVisibility(View.VISIBLE);
                            }
                        })
        );

        staggeredItem.setInputItems(inputItems);

        List<StaggeredItem> staggeredItems = new ArrayList<>();
        staggeredItems.add(staggeredItem);
        // Adds to the load thread's list, which the UI-thread step later copies into formItems.
        pendingItems.get().add(FormItem.getInstance()
                .setTitle(title)
                .setStepper(false)
                .setType(2)
                .setStaggeredItems(staggeredItems)
        );
    }

    /**
     * Asks the server for the user's districts; on success the list is replaced, and on failure it
     * keeps what it had.
     */
    private void loadDistricts() {
        App.getInstance(this)
                .setOnConnectDone(new OnConnectDone() {
                    @Override
                    public void onSuccess(Response response) {
                        districts.clear();
                        // The cast assumes the success response for this call is a DistrictList.
                        DistrictList items = (DistrictList) response;
                        districts.addAll(items.getResult());
                    }

                    @Override
                    public void onFail(Response response) {
                    }
                })
                .setOnStartLoading(new OnStartLoading() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDone() {
                    }
                })
                .getUserDistricstList();
    }

    /**
     * Returns a card of the given type; only type 0 gets toggles, one per field, pre-checked when
     * selectedFilters already holds that field id. Other types come back with no toggles.
     */
    public StaggeredItem buildToggleGroup(List<FormField> formFields, int type) {
        StaggeredItem staggeredItem = StaggeredItem.getInstance()
                .setType(type)
                .setSingleSelect(false);

        switch (type) {
            case 0:
                List<ToggleItem> items = new ArrayList<>();
                for (FormField formField : formFields) {
                    ToggleItem toggleItem = ToggleItem.getInstance()
                            .setId(formField.getId())
                            .setChecked(FilterEntry.findByKey(formField.getId() + "", selectedFilters) != null)
                            .setTitle(formField.getTitle());
                    toggleItem.setOnCheckedChangedListener(new ToggleItem.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(boolean checked, ToggleItem item) {
                            // Only ids of 100 or more are recorded, and only once each;
                            // unchecking, or checking an id below 100, removes any entry with that
                            // key.
                            if (checked && item.getId() >= 100) {
                                if (FilterEntry.findByKey(item.getId() + "", selectedFilters) == null) {
                                    selectedFilters.add(new FilterEntry().setKey(item.getId() + "").setSelected(true));
                                }
                            } else {
                                FilterEntry.removeByKey(item.getId() + "", selectedFilters);
                            }

                            // Any change shows the Apply row, which stays shown until a reset or a
                            // new property type hides it.
                            findViewById(R.id.apply_lt).setVisibility(View.VISIBLE);
                        }
                    });
                    items.add(toggleItem);
                }
                staggeredItem.setToggleItems(items);
                break;
        }

        return staggeredItem;
    }

    /**
     * Sends a screen-view hit named by this class each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * One filter choice: key is the field or stepper id as a string, value and value2 hold a
     * single value or a from/to pair, and selected marks a checked toggle. Gson writes and reads
     * these fields in the filter-array extra.
     */
    public static class FilterEntry {

        private String key;
        private String value;
        private String value2;
        private boolean selected = false;

        /**
         * Linear search that returns the first entry whose key equals the given one, or null if
         * none does; every entry must have a non-null key.
         */
        public static FilterEntry findByKey(String key, List<FilterEntry> collection) {
            for (FilterEntry filter : collection) {
                if (filter.getKey().equals(key))
                    return filter;
            }
            return null;
        }

        /**
         * Same search as findByKey but returns the position, or -1 when no key matches; for keys
         * "5","9" and key "9" it returns 1.
         */
        public static int indexOfKey(String key, List<FilterEntry> collection) {
            boolean found = false;
            int index = 0;
            for (FilterEntry item : collection) {
                if (item.key.equals(key)) {
                    found = true;
                    break;
                }
                ++index;
            }

            if (!found)
                index = -1;

            return index;
        }

        /**
         * Removes only the first entry with the key; duplicates after it stay.
         */
        public static void removeByKey(String key, List<FilterEntry> collection) {
            int index = indexOfKey(key, collection);
            if (index != -1) {
                collection.remove(index);
            }
        }

        public String getKey() {
            return key;
        }

        public String getValue2() {
            return value2;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public FilterEntry setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public FilterEntry setKey(String key) {
            this.key = key;
            return this;
        }

        public FilterEntry setValue2(String value2) {
            this.value2 = value2;
            return this;
        }

        public FilterEntry setValue(String value) {
            this.value = value;
            return this;
        }

        /**
         * Joins the three fields with "#"; fields that are null print as "null".
         */
        @Override
        public String toString() {
            return this.key + "#" + this.value + "#" + this.value2;
        }

    }

}
