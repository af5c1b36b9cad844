package de;

import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.view.form.FormView;

import java.util.concurrent.Callable;

/** A request form's load: an edited request's values become the submit data; the trade toggles come back. */
public final class RequestDataLoader implements Callable<Object> {
    public final FormView host;

    public RequestDataLoader(FormView host) {
        this.host = host;
    }

    @Override
    public final Object call() {
        if (host.editMode && host.file != null) host.parseSubmitData();
        return BaseToggle.findByTitle("trade");
    }
}
