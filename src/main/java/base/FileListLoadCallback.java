/*
 * Delivers background results and check-box changes to the screen that made the callback, picking
 * the case by kind and casting host to that screen's type. ApiRequest calls onResult with its list
 * on the main thread, and kinds 1 to 3 use it. Only onChecked serves kind 4. host must be the type
 * its kind casts to.
 */
package base;

import com.calmemex.android.activity.file.BaseFileActivity;
import com.calmemex.android.activity.file.FileList;

import java.util.List;

import adapters.FriendAdapter;
import be.ApiRequest;

import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.activity.user.FriendList;
import com.calmemex.android.api.account.AccountModel;

/** Callbacks whose case is picked by kind; host is cast per case. */
public final class FileListLoadCallback implements ApiRequest.Callback<List>, FriendAdapter.Callback {
    public final Object host;
    public final int kind;

    public FileListLoadCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onResult(List result) {
        switch (kind) {
            case 1:
                // ContactList's plain page of contacts.
                if (result != null)
                    ContactList.appendContacts((ContactList) host, result);
                break;
            case 2: {
                // FileList's page of files, loaded for the page it asked for.
                FileList list = (FileList) host;
                // The page number is taken from the list when the result arrives. A null result
                // leaves LoadResult's items at their default, so onFilesLoaded still runs when the
                // task threw.
                BaseFileActivity.LoadResult page = new BaseFileActivity.LoadResult();
                page.page = list.page;
                if (result != null)
                    page.items = result;
                list.onFilesLoaded(page);
                break;
            }
            case 3: {
                // the preview's file text (CopyTextCallback 1): copied
                if (result == null || result.isEmpty()) break;
                android.app.Activity screen = (android.app.Activity) host;
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // Only the first element is copied, turned into text by String.valueOf.
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("file", String.valueOf(result.get(0))));
                be.UiUtils.showToast(com.calmemex.android.R.string.copied, screen);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onChecked(AccountModel item, boolean checked) {
        switch (kind) {
            case 4: {
                // FriendList's row check box: the friend joins or leaves the selection.
                FriendList list = (FriendList) host;
                // Removing before adding means a repeated check does not add a second copy, and
                // unchecking a friend who is absent does nothing.
                list.selected.remove(item);
                if (checked)
                    list.selected.add(item);
                break;
            }
            default:
                break;
        }
    }
}
