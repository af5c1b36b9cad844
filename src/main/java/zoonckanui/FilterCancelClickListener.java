/*
 * Handles a row's cancel click chosen by kind. Kind 0 removes its model from CalmemexCreate's
 * filter rows, refreshes the adapter and rebuilds the filter summary text; other kinds do nothing.
 */
package zoonckanui;

import android.view.View;

import com.calmemex.android.activity.calmemex.CalmemexCreate;
import com.calmemex.android.model.CalmemexCreateBtnModel;

/** R8 lambda group: a row's cancel by kind; 0 drops a filter row of CalmemexCreate. */
public final class FilterCancelClickListener implements View.OnClickListener {
    public final CalmemexCreate host;
    public final CalmemexCreateBtnModel model;
    public final int kind;

    public FilterCancelClickListener(CalmemexCreate host, CalmemexCreateBtnModel model, int kind) {
        this.host = host;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // List.remove(Object) drops the first equal model. No position is known, hence the
                // whole-adapter refresh, and the text update comes after it so it reflects the
                // shorter list.
                host.modelList.remove(model);
                host.adapter.notifyDataSetChanged();
                host.updateFilterText();
                break;
            default:
                break;
        }
    }
}
