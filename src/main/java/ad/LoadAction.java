package ad;

import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.view.form.FormView;

import java.util.concurrent.Callable;

/** Background loads of a form; kind picks the job, host is cast per case. */
public final class LoadAction implements Callable<Object> {
    public final Object host;
    public final int kind;

    public LoadAction(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 3: {
                // A file form: an edited file's values become the submit data; the trade
                // toggles come back for the trade card.
                FormView form = (FormView) host;
                if (form.editMode && form.file != null) form.parseSubmitData();
                return BaseToggle.findByTitle("trade");
            }
            default:
                return null;
        }
    }
}
