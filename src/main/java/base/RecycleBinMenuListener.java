/*
 * Dispatches four kinds of callbacks, each for one host screen. A background result refills the
 * File form's districts. An options-menu key runs a FileList action on the checked files. An
 * animation callback shows FilePreview's menu box. A pushed notification makes ShelvesCalmemexList
 * reload. Each interface method acts only for its own kind and ignores the others, so one instance
 * serves one purpose.
 */
package base;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;

import notification.NotificationHandler;

import android.animation.Animator;
import android.view.View;

import be.ApiRequest;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.activity.file.FilePreview;
import com.calmemex.android.database.District;
import com.daimajia.androidanimations.library.YoYo;

import java.util.List;

import dialogs.OptionsMenuDialog;
import listener.PinMenuListener;

/** Callbacks of background work, option menus, animations and pushed events whose case is picked by kind; host is cast per case. */
public final class RecycleBinMenuListener implements ApiRequest.Callback<Object>, OptionsMenuDialog.Listener, YoYo.AnimatorCallback, NotificationHandler {
    public final Object host;
    public final int kind;

    public RecycleBinMenuListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResult(Object result) {
        switch (kind) {
            case 1: {
                // File form: the account's districts, which the district field suggests.
                File file = (File) host;
                // Clearing first replaces the old districts. A null result, which ApiRequest gives
                // when the task threw, leaves the list empty. The cast expects the task to return
                // a List of District.
                file.districtList.clear();
                if (result != null) file.districtList.addAll((List<District>) result);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onOptionSelected(String key) {
        switch (kind) {
            case 2: {
                // FileList's menu: pin, recycle bin, archive or share the chosen files.
                FileList list = (FileList) host;
                switch (key) {
                    case "pin":
                        // Pin, archive and share each send one action name to fileApi, along with
                        // the files PinMenuListener gathers for that same name and the list's
                        // property type. Delete opens a dialog instead. Unknown keys do nothing.
                        list.fileApi.action("status.pin", PinMenuListener.checkedActions(list, "status.pin"), list.propertyType);
                        break;
                    case "delete":
                        list.showRecycleBinActionDialog();
                        break;
                    case "archive":
                        list.fileApi.action("trade_ref", PinMenuListener.checkedActions(list, "trade_ref"), list.propertyType);
                        break;
                    case "share_to_colleagues":
                        list.fileApi.action("status.ad_colleague", PinMenuListener.checkedActions(list, "status.ad_colleague"), list.propertyType);
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void call(Animator animator) {
        switch (kind) {
            case 3:
                ((FilePreview) host).menuBox.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onNotification(String content) {
        switch (kind) {
            case 6:
                // a file changed elsewhere: ShelvesCalmemexList asks the server for its lists' counts again
                ((ShelvesCalmemexList) host).loadZoonckans();
                break;
            default:
                break;
        }
    }
}
