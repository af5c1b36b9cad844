package b9;

import android.view.View;

import com.calmemex.android.activity.file.FileSearch;

import dialog.FileSortDialog;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class OrderClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public OrderClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 3: {
                // FileSearch's order button: the found files are listed again in the chosen order.
                FileSearch search = (FileSearch) host;
                FileSortDialog dialog = new FileSortDialog(search);
                dialog.tradeType = search.tradeType;
                dialog.propertyType = search.propertyType;
                dialog.orderField = search.orderField;
                dialog.orderType = search.orderType;
                dialog.listener = (orderField, orderType) -> {
                    search.orderField = orderField;
                    search.orderType = orderType;
                    search.refresh(true);
                };
                dialog.build();
                dialog.show();
                break;
            }
            default:
                break;
        }
    }
}
