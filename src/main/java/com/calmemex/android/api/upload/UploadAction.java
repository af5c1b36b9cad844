package com.calmemex.android.api.upload;

import com.calmemex.android.database.BaseCard;
import com.calmemex.android.view.form.FormView;

import java.util.concurrent.Callable;

/** Background loads whose case is picked by kind; host is cast per case. */
public final class UploadAction implements Callable<Object> {
    public final Object host;
    public final int kind;

    public UploadAction(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                // A preview form: the cards of the file's trade (archived ones shifted back) and
                // property.
                FormView form = (FormView) host;
                int trade = form.file.isSecondaryTrade() ? form.file.tradeType - 8 : form.file.tradeType;
                form.tradeType = trade;
                form.propertyType = form.file.propertyType;
                return BaseCard.findByTypes(trade, form.file.propertyType);
            }
            default:
                return null;
        }
    }
}
