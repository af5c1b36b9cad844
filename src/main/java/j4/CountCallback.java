/*
 * Picks its work by kind each time the observed value changes. For 17, the host is a
 * CalmemexChoose and the value is a list of CalmemexChooseModel. A new ChooseAdapter is built over
 * that list and set on the screen's listView in a grid. Any other kind does nothing.
 */
package j4;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.calmemex.android.activity.CalmemexChoose;
import com.calmemex.android.model.CalmemexChooseModel;

import java.util.List;

import vc.ChooseAdapter;

/** R8 lambda group: observers by kind; 17 shows CalmemexChoose's colours when its view model posts them. */
public final class CountCallback<T> implements Observer<T> {
    private final Object host;
    private final int kind;

    public CountCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(T value) {
        switch (kind) {
            case 17: {
                CalmemexChoose choose = (CalmemexChoose) host;
                // The element type of the list is not checked by this cast.
                ChooseAdapter adapter = new ChooseAdapter((List<CalmemexChooseModel>) value, choose);
                // The screen keeps the same adapter the list shows, and each posted value replaces
                // it.
                choose.setAdapter(adapter);
                // The number of columns comes from the host's getSpanCount.
                choose.listView.setLayoutManager(new GridLayoutManager(choose, choose.getSpanCount()));
                choose.listView.setAdapter(adapter);
                return;
            }
            default:
        }
    }
}
