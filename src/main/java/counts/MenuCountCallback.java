package counts;

import android.view.View;

import com.calmemex.android.activity.shelves.ShelvesList;

import be.ApiRequest;

/** R8 lambda group: background results by kind; 5 is the number of files whose rent falls due: ShelvesList's badge, hidden at zero. */
public final class MenuCountCallback implements ApiRequest.Callback<Long> {
    public final Object host;
    public final int kind;

    public MenuCountCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Long count) {
        switch (kind) {
            case 5: {
                ShelvesList list = (ShelvesList) host;
                long value = count == null ? 0 : count;
                list.oldFilesCount.setText(String.valueOf(value));
                list.oldFilesLayout.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
