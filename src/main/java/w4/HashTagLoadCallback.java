package w4;

import android.annotation.SuppressLint;

import java.util.List;

import be.ApiRequest;

import com.calmemex.android.activity.HashTagList;

/** Callbacks of background loads whose case is picked by kind; host is cast per case. */
public final class HashTagLoadCallback implements ApiRequest.Callback<List> {
    public final Object host;
    public final int kind;

    public HashTagLoadCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onResult(List result) {
        switch (kind) {
            case 2: {
                // HashTagList's list is replaced by the loaded rows.
                HashTagList list = (HashTagList) host;
                list.hashTags.clear();
                if (result != null)
                    list.hashTags.addAll(result);
                list.adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
