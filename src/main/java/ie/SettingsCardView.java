/*
 * Builds a white card with 8 dp rounded corners that holds the card title and one ToggleItemView
 * per toggle. Each item starts selected when its toggle is absent from formView.invisibleToggles.
 * A click adds the toggle to that shared list or removes it, so FormView sees the change without
 * any further call.
 */
package ie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import be.UiUtils;

import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import formviews.ToggleItemView;

/**
 * A card of the settings form: its toggles, picked while they show in the file forms. A click
 * moves the toggle out of or into the form's invisible toggles.
 */
public class SettingsCardView extends LinearLayoutCompat implements View.OnClickListener {

    public final FormView formView;
    public final int cardWidth;

    public SettingsCardView(Context context, BaseCard card, FormView formView, int cardWidth) {
        super(context);
        this.formView = formView;
        this.cardWidth = cardWidth;
        setOrientation(VERTICAL);
        int padding = UiUtils.dpToPx(10f);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UiUtils.dpToPx(8f));
        setBackground(background);

        ZTextView titleView = new ZTextView(context, null);
        titleView.setText(card.title);
        addView(titleView);
        for (BaseToggle toggle : card.toggles) {
            // Passes true when no matching toggle is in the invisible list.
            ToggleItemView item = new ToggleItemView(context, toggle, indexOf(toggle) < 0);
            item.setOnClickListener(this);
            addView(item);
        }
    }

    /** Where the form's invisible toggles hold this toggle (same key and parent key), or -1. */
    public final int indexOf(BaseToggle toggle) {
        // This is a linear scan, and it returns an index into the same list, so onClick can remove
        // by that index.
        for (int i = 0; i < formView.invisibleToggles.size(); i++) {
            BaseToggle invisible = formView.invisibleToggles.get(i);
            if (invisible.key == toggle.key && invisible.parentKey.equals(toggle.parentKey)) return i;
        }
        return -1;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getCardHeight() {
        // The height is always WRAP_CONTENT, so the card grows with its toggle count.
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View view) {
        ToggleItemView item = (ToggleItemView) view;
        int index = indexOf(item.getToggle());
        // For example, if the toggle is found at index 2, it is removed there; if it is not found,
        // it is appended.
        if (index >= 0) formView.invisibleToggles.remove(index);
        else formView.invisibleToggles.add(item.getToggle());
        // After a removal the toggle shows again and the item is selected; after an add it is not.
        // This matches the constructor's indexOf < 0 rule.
        item.setSelected(index >= 0);
    }
}
