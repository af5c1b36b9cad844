/*
 * Handles CalmemexCreate's row clicks. Kinds 2 and 3 share one path: a FilterDataLoader lists the
 * BaseToggle entries titled "trade" or "property". On a pick, the row takes the chosen title and
 * the key is stored as the trade or property type. A new trade cuts the list back to row 0 and
 * appends a property row wired to kind 3, so the rows grow one step at a time. A new property type
 * keeps two rows and shows the filter and save buttons.
 */
package actions;

import android.view.View;

import com.calmemex.android.R;
import com.calmemex.android.activity.calmemex.CalmemexCreate;
import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.model.CalmemexCreateBtnModel;

import dialogs.FilterDataLoader;

/**
 * R8 lambda group: a row's click by kind. CalmemexCreate's rows: 2 the trade type (row 0; a new
 * choice drops the rows after it and adds the property-type row), 3 the property type (row 1; a new
 * choice drops the filters and shows the filter and save buttons).
 */
public final class FileClickListener implements View.OnClickListener {
    public final Object host;
    public final CalmemexCreateBtnModel model;
    public final int kind;

    public FileClickListener(Object host, CalmemexCreateBtnModel model, int kind) {
        this.host = host;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
            case 3: {
                CalmemexCreate create = (CalmemexCreate) host;
                // Kind 2 is the trade row; kind 3, the only other kind that reaches here, is the
                // property row.
                boolean trade = kind == 2;
                FilterDataLoader options = FilterDataLoader.create(create);
                options.setTitle(model.getTitle());
                for (BaseToggle toggle : BaseToggle.findByTitle(trade ? "trade" : "property"))
                    options.addItem(toggle.title, String.valueOf(toggle.key));
                options.onItemSelected = (title, key) -> {
                    model.setTitle(title);
                    if (trade) {
                        create.calmemex.tradeType = Integer.parseInt(key);
                        // Keeping only row 0 drops the old property row and its filters, so the
                        // new property row lands at index 1, matching notifyItemInserted(1).
                        create.truncateModels(1);
                        CalmemexCreateBtnModel property = CalmemexCreateBtnModel.getInstance()
                                .setTitle(create.getString(R.string.select_property_type));
                        property.setOnClickListener(new FileClickListener(create, property, 3)).setShowCancel(false);
                        create.modelList.add(property);
                        create.adapter.notifyItemInserted(1);
                    } else {
                        create.calmemex.propertyType = Integer.parseInt(key);
                        // Keeps rows 0 and 1, dropping any filter rows built for the previous
                        // property type.
                        create.truncateModels(2);
                        create.setFilterButtonVisible(true);
                        create.setSaveButtonVisible(true);
                    }
                    // Runs for both kinds, so the filter text always matches the choice just
                    // stored.
                    create.updateFilterText();
                };
                // The dialog is built only after its title, items and callback are set, then
                // shown.
                options.build();
                options.show();
                break;
            }
            default:
                break;
        }
    }
}
