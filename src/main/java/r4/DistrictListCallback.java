package r4;

import android.annotation.SuppressLint;

import java.util.List;

import be.ApiRequest;

import com.calmemex.android.activity.DistrictList;
import com.calmemex.android.activity.file.BaseFileActivity;
import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.activity.file.FileMatchList;

/** Callbacks of background loads whose case is picked by kind; host is cast per case. */
public final class DistrictListCallback implements ApiRequest.Callback<List> {
    public final Object host;
    public final int kind;

    public DistrictListCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onResult(List result) {
        switch (kind) {
            case 5: {
                // DistrictList's list is replaced by the loaded rows.
                DistrictList list = (DistrictList) host;
                list.districts.clear();
                if (result != null)
                    list.districts.addAll(result);
                list.adapter.notifyDataSetChanged();
                break;
            }
            case 9: {
                // FileList: the emptied recycle bin's files are gone; the list and its badge follow.
                FileList list = (FileList) host;
                list.loadFiles(true);
                list.updateRecycleBinBadge();
                break;
            }
            case 10: {
                // FileMatchList's page of matching files.
                FileMatchList list = (FileMatchList) host;
                BaseFileActivity.LoadResult page = new BaseFileActivity.LoadResult();
                page.page = list.page;
                if (result != null)
                    page.items = result;
                list.onFilesLoaded(page);
                break;
            }
            default:
                break;
        }
    }
}
