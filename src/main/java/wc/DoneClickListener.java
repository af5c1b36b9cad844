package wc;

import android.app.Activity;
import android.view.View;

import com.calmemex.android.activity.FilePicker;

/** Done buttons, by kind: 0 = FilePicker returns the checked media. */
public class DoneClickListener implements View.OnClickListener {
    public final Activity host;
    public final int kind;

    public DoneClickListener(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((FilePicker) host).returnSelection();
                break;
        }
    }
}
