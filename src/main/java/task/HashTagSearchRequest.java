package task;

import com.calmemex.android.api.calmemex.CalmemexResponseModel;

import java.util.concurrent.Callable;

/** R8 lambda group: background steps by kind; 2 stores the calmemex list that a "calmemex_access" reply returns. */
public final class HashTagSearchRequest implements Callable<Object> {
    public final Object model;
    public final int kind;

    public HashTagSearchRequest(Object model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 2:
                ((CalmemexResponseModel) model).getContent().getResult().toCalmemex().save();
                return null;
            default:
                return null;
        }
    }
}
