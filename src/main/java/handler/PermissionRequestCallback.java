package handler;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import be.ApiRequest;

import base.BaseActivity;

import com.calmemex.android.activity.file.FileList;

/**
 * Answers to permission requests and background results whose case is picked by kind; host is
 * cast per case. 8 asks the server for ShelvesCalmemexList's calmemex lists (reply "calmemex_list")
 * once after each return to the screen (onResume clears isLoading): the reply's showZoonckans
 * loads again, which would otherwise ask without end.
 */
public final class PermissionRequestCallback implements BaseActivity.PermissionCallback, ApiRequest.Callback<String> {
    public final Object host;
    public final int kind;

    public PermissionRequestCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        switch (kind) {
            case 4:
                // FileList's map search: fine location granted, the map opens once coarse is too.
                if (granted)
                    ((FileList) host).openMapSearch();
                break;
            default:
                break;
        }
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
