/*
 * Builds one white, rounded card of ToggleItemViews, taking its title and toggles by type from a
 * BaseCard or the hash tag store, and subclasses may add more through addToggles. A toggle's
 * filter value is its title under district_array and its key as text otherwise. That value decides
 * the starting pick through FormView.getFilterValue and is sent on each click. With singleSelect
 * on, a click clears the other toggles first.
 */
package fe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import be.UiUtils;

import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.HashTag;
import com.calmemex.android.database.HashTag_;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.FilterCardType;
import com.calmemex.android.view.control.ZTextView;
import com.calmemex.android.view.form.FormView;

import formviews.ToggleItemView;

import java.util.ArrayList;
import java.util.List;

import md.BaseEntity;

/**
 * A card of toggles in a filter form: a card's toggles (TOGGLE), the user's hash tags (HASHTAG) or
 * districts (DISTRICT). A toggle starts picked when the form's filters hold it; a click goes to
 * FormView.onToggleChanged with the toggle's parent key and key.
 */
public class FilterCardView extends LinearLayoutCompat implements View.OnClickListener {

    public final FormView formView;
    public final int cardWidth;
    /**
     * Taken from the card for TOGGLE cards and false for other types unless setSingleSelect
     * changes it. It is read on every click.
     */
    public boolean singleSelect;

    public FilterCardView(Context context, BaseCard card, FormView formView, int cardWidth, FilterCardType type) {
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

        List<BaseToggle> toggles = new ArrayList<>();
        // Stays empty for DISTRICT and any other type, so those cards get no title row.
        String title = "";
        switch (type) {
            case TOGGLE:
                title = card.title;
                singleSelect = card.singleSelect;
                toggles.addAll(card.toggles);
                break;
            case HASHTAG:
                title = "هشتگ";
                // Only the current account's root user's hash tags are offered, each under parent
                // key hashtag with its id as key.
                for (HashTag hashTag : BaseEntity.query(HashTag.class)
                        .equal(HashTag_.userId, User.getCurrentUser().getRootUser().id).build().find())
                    toggles.add(new BaseToggle(0, (int) hashTag.id, "hashtag", hashTag.title, hashTag.title));
                break;
            default:
                break;
        }
        if (title != null && title.length() > 0) {
            ZTextView titleView = new ZTextView(context, null);
            titleView.setText(title);
            addView(titleView);
        }
        addToggles(toggles);
    }

    public void addToggles(List<BaseToggle> toggles) {
        for (BaseToggle toggle : toggles) {
            // For example, a district toggle is matched by its title, while a hashtag toggle with
            // id 7 is matched by "7".
            String value = toggle.parentKey.equals("district_array") ? toggle.title : String.valueOf(toggle.key);
            boolean typeToggle = toggle.parentKey.equals("trade") || toggle.parentKey.equals("property");
            // Toggles under trade or property are looked up even when the form has no filter
            // models, and all other toggles then start unpicked.
            boolean selected = (typeToggle || formView.filterModels != null) &&
                    formView.getFilterValue(toggle.parentKey, value, true, false) != null;
            ToggleItemView item = new ToggleItemView(getContext(), toggle, selected);
            item.setOnClickListener(this);
            addView(item);
        }
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getCardHeight() {
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onClick(View view) {
        ToggleItemView item = (ToggleItemView) view;
        boolean selected = !item.isSelected();
        if (singleSelect) {
            // In single-select mode, clicking the picked toggle leaves it picked and tells the
            // form nothing.
            if (!selected) return;
            // Only ToggleItemView children are cleared, so the title row is skipped.
            for (int i = 0; i < getChildCount(); i++)
                if (getChildAt(i) instanceof ToggleItemView) getChildAt(i).setSelected(false);
        }
        item.setSelected(selected);
        BaseToggle toggle = item.getToggle();
        formView.onToggleChanged(toggle.parentKey,
                toggle.parentKey.equals("district_array") ? toggle.title : String.valueOf(toggle.key), selected);
    }
}
