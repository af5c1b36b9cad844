/*
 * Builds each form section when it is bound, never ahead of time. The holder's section layout is
 * inflated once, and every bind empties its content and the section's recorded rows, then inflates
 * child rows from the item's type. The sections list is indexed by adapter position and grows
 * lazily, both here and in getSections, so a bound position always has a FormSection. A toggle
 * click changes the ToggleItem models and calls notifyDataSetChanged, so attached groups appear or
 * vanish by rebinding every section rather than by editing views in place. Text inputs write what
 * is typed back into their InputItem.
 */
package com.calmemex.android.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.Items.ButtonItem;
import com.calmemex.android.Items.FormItem;
import com.calmemex.android.Items.InputItem;
import com.calmemex.android.Items.StaggeredItem;
import com.calmemex.android.Items.ToggleItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSansFarsiAutoComplete;

import net.steamcrafted.materialiconlib.MaterialIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a g3 form: one section per FormItem. Type 2 holds field groups (toggles, whose checked
 * ones show their attached group, or text inputs) under the section title, with an optional stepper;
 * type 3 a titled button; type 4 one text input. Each bound section is kept in getSections() with the
 * option rows it shows, so a screen can find a row by its title.
 */
public class FormAdapter extends RecyclerView.Adapter<FormAdapter.Holder> {

    /**
     * Held by reference and read on every bind. The adapter itself never adds or removes entries,
     * so a change made by the caller shows only after a notify call.
     */
    private final List<FormItem> items;
    /**
     * Used to inflate the child rows and to resolve colours; the section layout itself is inflated
     * with the parent's context.
     */
    private final Activity activity;
    /**
     * Indexed by adapter position and only ever grown here, so after the item list shrinks it
     * keeps the extra entries until a caller trims them.
     */
    private final List<FormSection> sections = new ArrayList<>();

    public FormAdapter(List<FormItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * One section per form item at least (a section not bound yet has no rows), so the screens can
     * drop the sections after the one they rebuild.
     */
    public List<FormSection> getSections() {
        while (sections.size() < items.size()) sections.add(new FormSection(sections.size()));
        // Returns the live list, not a copy, so a caller's removals change what later binds reuse.
        // For example, with 3 items and only section 0 created, sections 1 and 2 are added with
        // empty view lists.
        return sections;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One section layout per holder; its content container is refilled on each bind.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.g3_form_section, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item may be null; the title and stepper are still reset before returning, so a
        // recycled holder shows nothing of its previous section.
        FormItem item = items.get(position);
        while (sections.size() <= position) sections.add(new FormSection(sections.size()));
        // The loop above fills any gap. Binding position 4 while 2 sections exist adds sections 2,
        // 3 and 4, so this get stays in range.
        FormSection section = sections.get(position);
        // Rows are recorded again as they are inflated below. Every toggle click causes a rebind,
        // so without this clear the list would keep views from the old layout.
        section.views.clear();
        TextView title = holder.itemView.findViewById(R.id.section_title);
        title.setText(item == null ? "" : item.getTitle());
        // A null title hides the view so it takes no space; an empty string still leaves it
        // visible.
        title.setVisibility(item != null && item.getTitle() != null ? View.VISIBLE : View.GONE);
        LinearLayout content = holder.itemView.findViewById(R.id.content);
        // A recycled holder still holds the rows of whatever section it showed before.
        content.removeAllViews();
        // Runs before the null check so that a null item also hides a recycled holder's stepper.
        bindStepper(holder.itemView, item);
        if (item == null) return;
        // Types other than 2, 3 and 4 leave the content empty, showing only the title and stepper.
        switch (item.getType()) {
            case 2:
                if (item.getStaggeredItems() != null)
                    for (StaggeredItem staggered : item.getStaggeredItems())
                        addGroup(content, staggered, section);
                break;
            case 3:
                // Button rows and type-4 inputs are not added to section.views; only toggle rows
                // are recorded there.
                addButton(content, item.getButtonItem());
                break;
            case 4:
                addInput(content, item.getInputItem());
                break;
        }
    }

    /**
     * The click handler captures this item and this value view. It is set again on every bind, so
     * a recycled holder's buttons always step the item now shown.
     */
    private void bindStepper(View root, FormItem item) {
        View stepper = root.findViewById(R.id.stepper);
        stepper.setVisibility(item != null && item.isStepper() ? View.VISIBLE : View.GONE);
        if (item == null || !item.isStepper()) return;
        ((TextView) root.findViewById(R.id.stepper_title)).setText(item.getStepperTitle());
        TextView value = root.findViewById(R.id.stepper_value);
        value.setText(item.getItemCount() + "");
        View.OnClickListener step = v -> {
            // One listener serves both buttons and picks the direction by view id. The count is
            // clamped at zero: 0 minus 1 gives max(0, -1) = 0, and the listener below still fires
            // with 0.
            int count = Math.max(0, item.getItemCount() + (v.getId() == R.id.stepper_plus ? 1 : -1));
            item.setItemCount(count);
            value.setText(count + "");
            // Runs after the model and the text are updated, so the listener sees the new count.
            if (item.getOnStepChangedListener() != null)
                item.getOnStepChangedListener().onStepChanged(count, item);
        };
        root.findViewById(R.id.stepper_plus).setOnClickListener(step);
        root.findViewById(R.id.stepper_minus).setOnClickListener(step);
    }

    /**
     * Appends a group's rows to parent. For each checked toggle with an attachment it recurses
     * through showToggle, so nesting goes as deep as the models do. A null group, a null list or
     * any other type adds nothing.
     */
    private void addGroup(LinearLayout parent, StaggeredItem staggered, FormSection section) {
        if (staggered == null) return;
        if (staggered.getType() == StaggeredItem.Type.TYPE_TOGGLE && staggered.getToggleItems() != null) {
            for (ToggleItem toggle : staggered.getToggleItems()) {
                View row = LayoutInflater.from(activity).inflate(R.layout.g3_form_toggle, parent, false);
                TextView title = row.findViewById(R.id.title);
                title.setText(toggle.getTitle());
                parent.addView(row);
                section.views.add(row);
                // Each toggle gets its own container placed right after its row, so an attached
                // group appears directly under the toggle that owns it.
                LinearLayout attached = new LinearLayout(activity);
                attached.setOrientation(LinearLayout.VERTICAL);
                parent.addView(attached);
                showToggle(row, attached, toggle, section);
                // Only the title view takes the tap. Example with single select, A checked and B
                // unchecked: tapping B sets A false and calls A's listener with false, then sets B
                // true and calls B's listener. The rebind then shows B's attached group.
                // Unchecking a toggle never touches the others.
                title.setOnClickListener(v -> {
                    boolean checked = !toggle.isChecked();
                    if (checked && staggered.isSingleSelect()) {
                        for (ToggleItem other : staggered.getToggleItems()) {
                            if (other != toggle && other.isChecked()) {
                                other.setChecked(false);
                                if (other.getOnCheckedChangedListener() != null)
                                    other.getOnCheckedChangedListener().onCheckedChanged(false, other);
                            }
                        }
                    }
                    toggle.setChecked(checked);
                    if (toggle.getOnCheckedChangedListener() != null)
                        toggle.getOnCheckedChangedListener().onCheckedChanged(checked, toggle);
                    notifyDataSetChanged();
                });
            }
        } else if (staggered.getType() == StaggeredItem.Type.TYPE_INPUT && staggered.getInputItems() != null) {
            for (InputItem input : staggered.getInputItems()) addInput(parent, input);
        }
    }

    /**
     * Colours the row from its checked state. It fills attached only when the toggle is checked
     * and has an attachment, so an unchecked toggle leaves its container empty. Nested toggle rows
     * are recorded in the same section.
     */
    private void showToggle(View row, LinearLayout attached, ToggleItem toggle, FormSection section) {
        row.setBackgroundResource(toggle.isChecked() ? R.color.colorPrimary : android.R.color.transparent);
        ((TextView) row.findViewById(R.id.title)).setTextColor(activity.getResources().getColor(
                toggle.isChecked() ? android.R.color.white : R.color.colorPrimary));
        if (toggle.isChecked() && toggle.hasAttach()) addGroup(attached, toggle.getAttachedItem(), section);
    }

    /**
     * Gives the InputItem its live edit field and icon views. A null input adds no row.
     */
    private void addInput(LinearLayout parent, InputItem input) {
        if (input == null) return;
        View row = LayoutInflater.from(activity).inflate(R.layout.g3_form_input, parent, false);
        IranSansFarsiAutoComplete edit = row.findViewById(R.id.edit);
        MaterialIconView icon = row.findViewById(R.id.icon);
        edit.setHint(input.getHint());
        edit.setInputType(input.getInputType());
        edit.setSingleLine(input.isSingleLine());
        // A max length of zero or less means no cap. A positive value replaces any filters the
        // edit field already had.
        if (input.getMaxLength() > 0) edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(input.getMaxLength())});
        // The text is set before the watcher is attached, so filling the field does not write back
        // to the model or fire the value listener.
        edit.setText(input.getValue());
        input.setEdit(edit);
        input.setIconView(icon);
        if (input.showIcon() && input.getIcon() != null) {
            icon.setIcon(input.getIcon());
            icon.setVisibility(View.VISIBLE);
        }
        if (input.getOnIconClicked() != null) icon.setOnClickListener(input.getOnIconClicked());
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change writes the whole text back, so once the user types, the item's value
                // matches the field.
                input.setValue(s.toString());
                if (input.getOnValueChangedListener() != null)
                    input.getOnValueChangedListener().onValueChanged(s.toString(), input);
            }
        });
        parent.addView(row);
    }

    /**
     * The item's click listener is passed as it is; a null listener leaves the value view with
     * none. A null button adds no row.
     */
    private void addButton(LinearLayout parent, ButtonItem button) {
        if (button == null) return;
        View row = LayoutInflater.from(activity).inflate(R.layout.g3_form_button, parent, false);
        TextView title = row.findViewById(R.id.title);
        title.setText(button.getTitle());
        title.setVisibility(button.isTitleShowing() ? View.VISIBLE : View.GONE);
        TextView value = row.findViewById(R.id.button);
        value.setText(button.getValue());
        value.setEnabled(button.isEnabled());
        value.setOnClickListener(button.getOnClickListener());
        parent.addView(row);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A bound section: its adapter position and the option rows it shows (each with its title view).
     */
    public static class FormSection {
        /**
         * The index the section was created at, which is its adapter position.
         */
        public int position;
        /**
         * Toggle rows in inflation order, including the rows of groups attached under checked
         * toggles. Cleared and refilled on each bind.
         */
        public List<View> views = new ArrayList<>();

        FormSection(int position) {
            this.position = position;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
