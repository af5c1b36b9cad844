package formlisteners;

import com.calmemex.android.activity.file.File;

import de.FileProperties;

/** Told of a form's trade or property change; host is cast per kind. */
public final class TradeChangeListener implements FileProperties {
    public final Object host;
    public final int kind;

    public TradeChangeListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onChanged(boolean tradeChanged, boolean cardsReady) {
        switch (kind) {
            case 2: {
                // File form: the fields around the form show once the property's cards are
                // there, and the customer and district fields get their suggestions.
                File file = (File) host;
                file.setFieldsVisible(cardsReady);
                if (cardsReady) {
                    file.setupAutoCompleteFields();
                    file.setupDistrictAutoComplete();
                }
                break;
            }
            default:
                break;
        }
    }
}
