package ad;

import com.calmemex.android.dialog.activity.District;

import java.util.concurrent.Callable;

/** Background work whose case is picked by kind; host is cast per case. */
public final class ActionCallback implements Callable<Object> {
    public final Object host;
    public final int kind;

    public ActionCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                // District dialog, after the server renamed the district: the stored one takes
                // the typed title.
                District dialog = (District) host;
                dialog.district.title = String.valueOf(dialog.titleInput.getText()).trim();
                dialog.district.save();
                return dialog.district;
            }
            default:
                return null;
        }
    }
}
