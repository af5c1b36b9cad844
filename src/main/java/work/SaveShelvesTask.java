package work;

import com.calmemex.android.api.shelves.ShelvesResponseModel;

import java.util.concurrent.Callable;

/** R8 lambda group: background steps by kind; 2 stores the shelf that a "shelf_access" reply returns, with its new access. */
public final class SaveShelvesTask implements Callable<Object> {
    public final Object model;
    public final int kind;

    public SaveShelvesTask(Object model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 2: {
                ShelvesResponseModel response = (ShelvesResponseModel) model;
                return response.getContent().getResult().toShelves();
            }
            default:
                return null;
        }
    }
}
