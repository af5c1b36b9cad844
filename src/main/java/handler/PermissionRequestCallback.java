package handler;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import be.ApiRequest;

/**
 * R8 lambda group: background results by kind; 8 asks the server for the shelf's calmemex lists
 * (reply "calmemex_list") once after each return to the screen (onResume clears isLoading): the
 * reply's showZoonckans loads again, which would otherwise ask without end.
 */
public final class PermissionRequestCallback implements ApiRequest.Callback<String> {
    public final Object host;
    public final int kind;

    public PermissionRequestCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onResult(String result) {
        switch (kind) {
            case 8: {
                ShelvesCalmemexList list = (ShelvesCalmemexList) host;
                if (result == null || list.isLoading)
                    return;
                list.isLoading = true;
                list.calmemexController.getShelvesCalmemexList(result);
                break;
            }
            default:
                break;
        }
    }
}
