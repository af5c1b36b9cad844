package listener;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import be.ApiRequest;

/** R8 lambda group: background results by kind; 5 follows a stored access change: ShelvesCalmemexList redraws its shelf. */
public final class HashTagLoadCallback implements ApiRequest.Callback<Object> {
    public final Object host;
    public final int kind;

    public HashTagLoadCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 5:
                ((ShelvesCalmemexList) host).refreshShelf();
                break;
            default:
                break;
        }
    }
}
