package shelf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;
import com.calmemex.android.database.Settings;
import com.calmemex.android.enums.CalmemexListType;

import be.AppState;

/**
 * R8 lambda group: click listeners by kind; 0 is ShelvesCalmemexList's size button: the list type
 * goes normal, large, extra large and round again (each a column less), and the screen redraws.
 */
public final class SpanChangeClickListener implements View.OnClickListener {
    public final ShelvesCalmemexList host;
    public final RecyclerView shelfList;
    public final int kind;

    public SpanChangeClickListener(ShelvesCalmemexList host, RecyclerView shelfList, int kind) {
        this.host = host;
        this.shelfList = shelfList;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                CalmemexListType type = AppState.settings.calmemexListType;
                CalmemexListType next = type == CalmemexListType.NORMAL ? CalmemexListType.LARGE
                        : type == CalmemexListType.LARGE ? CalmemexListType.XLARGE : CalmemexListType.NORMAL;
                Settings.setCalmemexListType(next);
                host.recreate();
                break;
            }
            default:
                break;
        }
    }
}
