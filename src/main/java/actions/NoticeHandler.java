package actions;

import android.view.View;

import com.calmemex.android.activity.shelves.ShelvesList;

import be.ApiRequest;

/** R8 lambda group: background results by kind; 4 is the number of reminders due: ShelvesList's bell rings while there are any. */
public final class NoticeHandler implements ApiRequest.Callback<Long> {
    public final Object host;
    public final int kind;

    public NoticeHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Long due) {
        switch (kind) {
            case 4:
                showBell((ShelvesList) host, due);
                break;
            default:
                break;
        }
    }

    /** The bell shows and plays while reminders are due, else it is hidden. */
    public static void showBell(ShelvesList list, Long due) {
        if (due != null && due > 0) {
            list.bellAnimation.setVisibility(View.VISIBLE);
            list.bellAnimation.playAnimation();
        } else {
            list.bellAnimation.cancelAnimation();
            list.bellAnimation.setVisibility(View.GONE);
        }
    }
}
