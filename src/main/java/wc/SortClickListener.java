package wc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.calmemex.android.activity.FilePicker;

import java.util.Collections;

/** Sort buttons, by kind: 0 = FilePicker shows its cells in the other order (newest or oldest first). */
public class SortClickListener implements View.OnClickListener {
    public final Activity host;
    public final int kind;

    public SortClickListener(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                FilePicker picker = (FilePicker) host;
                Collections.reverse(picker.items);
                picker.adapter.notifyDataSetChanged();
                break;
        }
    }
}
