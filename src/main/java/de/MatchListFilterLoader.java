/*
 * The card lookup runs on whichever thread calls run, while building the views is posted to the
 * form, so views are created and added on the UI thread. Each range and toggle group is also kept
 * in the form's rangeFilters or toggleFilterGroups list as it is added, in card order.
 */
package de;

import android.view.LayoutInflater;

import be.UiUtils;

import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.database.BaseCard;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.File;
import com.calmemex.android.model.MatchListToggleFilterModel;
import com.calmemex.android.view.form.FormView;

import ge.RangeFilterView;
import ge.ToggleFilterGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the match list filter of a file: a range for each numeric value the file has, and a
 * group of each card's toggles the file holds; each starts checked when the filters hold it.
 */
public final class MatchListFilterLoader implements Runnable {
    public final FormView host;
    public final File file;
    public final List<FilterModel> filterModels;
    public final LayoutInflater inflater;

    public MatchListFilterLoader(FormView host, File file, List<FilterModel> filterModels, LayoutInflater inflater) {
        this.host = host;
        this.file = file;
        this.filterModels = filterModels;
        this.inflater = inflater;
    }

    @Override
    public final void run() {
        // Secondary trades share their base trade's cards by subtracting 8, so a tradeType of 10
        // looks up the cards of trade 2.
        int trade = file.isSecondaryTrade() ? file.tradeType - 8 : file.tradeType;
        List<BaseCard> cards = BaseCard.findByTypes(trade, file.propertyType);
        // A null filter list becomes an empty one before containsFilter sees it.
        List<FilterModel> filters = filterModels != null ? filterModels : new ArrayList<>();
        host.post(() -> {
            for (BaseCard card : cards) {
                for (BaseInput input : card.inputs) {
                    String value = file.getInputValue(input);
                    // Inputs with no value or a non-numeric one get no range.
                    if (value == null || !UiUtils.isNumber(value)) continue;
                    RangeFilterView range = new RangeFilterView(host.getContext(), input, value,
                            host.containsFilter(filters, input.parentKey, input.key));
                    host.rangeFilters.add(range);
                    host.addView(range);
                }
                List<MatchListToggleFilterModel> toggles = new ArrayList<>();
                for (BaseToggle toggle : card.toggles)
                    if ("true".equals(file.getToggleText(toggle)))
                        toggles.add(MatchListToggleFilterModel.getInstance().setToggle(toggle)
                                .setChecked(host.containsFilter(filters, toggle.parentKey, String.valueOf(toggle.key))));
                // A card with none of its toggles set gets no group, though its ranges were
                // already added.
                if (toggles.isEmpty()) continue;
                ToggleFilterGroupView group = new ToggleFilterGroupView(host.getContext(), card.title, toggles);
                host.toggleFilterGroups.add(group);
                host.addView(group);
            }
        });
    }
}
