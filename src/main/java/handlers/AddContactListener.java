package handlers;

import com.calmemex.android.activity.user.FriendList;
import com.calmemex.android.api.account.AccountModel;

import dialogs.ContactsListDialog;

/** FriendList's add dialog: the picked account is asked for as a friend (FriendList hears friend_create). */
public final class AddContactListener implements ContactsListDialog.Listener {
    public final FriendList host;

    public AddContactListener(FriendList host) {
        this.host = host;
    }

    @Override
    public final void onPicked(ContactsListDialog dialog, AccountModel account) {
        host.controller.createFriend(account);
        dialog.dismiss();
    }
}
