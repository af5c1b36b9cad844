/*
 * Backs the navigation drawer of the Main activity: onCreate builds the menu and account lists
 * once, onCreateView binds them to two RecyclerViews, and onViewCreated fills them. Clicks on menu
 * rows and the buy view come back to onClick, which closes the drawer and dispatches on the view's
 * integer tag. Accounts are kept in PairStore as user_count, current_user_index and per-slot
 * prefixed keys. Logging out removes the current slot by shifting later slots down. It then
 * restarts through Splash, or, when no account remains, clears most local tables and opens Login.
 */
package com.calmemex.android.Fragments.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Activities.ExcelDialog;
import com.calmemex.android.Activities.Hashtag;
import com.calmemex.android.Activities.Login;
import com.calmemex.android.Activities.Main;
import com.calmemex.android.Activities.MyBusiness;
import com.calmemex.android.Activities.Notifications;
import com.calmemex.android.Activities.Premium;
import com.calmemex.android.Activities.Profile;
import com.calmemex.android.Activities.Splash;
import com.calmemex.android.Activities.Transactions;
import com.calmemex.android.Database.CardDao;
import com.calmemex.android.Database.FieldDao;
import com.calmemex.android.Database.RelationsDao;
import com.calmemex.android.Items.NavMenuItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.LoadingDialog;
import com.calmemex.android.Adapters.NavMenuAdapter;
import com.calmemex.android.Adapters.UserAdapter;
import com.calmemex.android.utils.PairStore;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class NavigationMenu extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreate rather than per view, so the rows survive view recreation; positions 0
     * and 4 are read directly by setAvatar, setUserName and getMessageItem.
     */
    private List<NavMenuItem> navItems;
    /**
     * Shared with userAdapter, which is rebuilt in each onCreateView over this same list.
     */
    private List<UserAdapter.UserItem> userItems;

    private NavMenuAdapter navAdapter;
    private UserAdapter userAdapter;

    private IranSanFarsiNumText dateText;

    /**
     * Drops the active account from the stored account slots and decides where the user goes next.
     */
    private void removeCurrentUser() {

        int len = 0;

        PairItem userCount = PairStore.get("user_count", getContext());

        // A missing user_count is treated as having no account to keep, so the session is cleared
        // at once.
        if (userCount != null)
            len = Integer.parseInt(userCount.getValue()) - 1;
        else {
            clearSessionAndLogin();
            return;
        }

        // The decremented count is stored even here, so a later read sees zero accounts.
        if (len <= 0) {
            PairStore.put(userCount.setValue(len + ""), getContext());
            clearSessionAndLogin();
        } else {

            PairItem indexItem = PairStore.get("current_user_index", getContext());
            int index = 0;

            if (indexItem != null) {

                // Maps the stored index to a slot number: empty is slot 0, "second" is slot 1, and
                // any other value is slot 2.
                if (indexItem.getValue().length() == 0)
                    index = 0;
                else if (indexItem.getValue().equalsIgnoreCase("second"))
                    index = 1;
                else
                    index = 2;

            }

            // shift the data of every following account one slot down
            while (index < len) {

                // The post-increment makes up the slot being overwritten and zup the slot after
                // it. For example, with user_count 3 and the current slot 1, len is 2, so slot 2
                // is copied into slot 1 and the loop ends.
                String up = AppUtils.userPrefix(index++), zup = AppUtils.userPrefix(index);
                copyUserPref(up, zup, "user_object");
                copyUserPref(up, zup, "agent_data");
                copyUserPref(up, zup, "token");
                copyUserPref(up, zup, "user_id");
                copyUserPref(up, zup, "is_agent");
                copyUserPref(up, zup, "userType");

            }

            // Saved only after the shift, so the count never covers a slot that has not been
            // filled.
            PairStore.put(userCount.setValue(len + ""), getContext());

            restartApp();

        }

    }

    /**
     * The loading callbacks are empty. Only a successful server logout removes the local account;
     * a failure leaves everything unchanged.
     */
    private void logoutRemote() {

        App.getInstance(getActivity()).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {

                removeCurrentUser();

            }

            @Override
            public void onFail(Response response) {

            }
        }).logout();

    }

    private void reloadMain() {

        ((Main) getActivity()).loadUserInfo();

    }

    /**
     * Copies one value from slot zup to slot up. The target gets no separator when up is empty, so
     * slot-0 keys are stored unprefixed, while the source key always takes zup plus an underscore.
     * A missing source key leaves the target untouched.
     */
    private void copyUserPref(String up, String zup, String key) {

        if (up.length() > 0)
            up += "_";

        PairItem pairItem = PairStore.get(zup + "_" + key, getContext());

        if (pairItem != null)
            PairStore.put(PairItem.getInstance().setKey(up + key).setValue(pairItem.getValue()), getContext());

    }

    /**
     * Points current_user_index at the last slot, user_count minus one, then clears the cache and
     * relaunches through Splash. For example, a count of 2 gives i = 1 and stores "second"; a
     * missing count leaves i at 0 and stores the empty string.
     */
    private void restartApp() {

        int i = 0;

        PairItem userCount = PairStore.get("user_count", getContext());

        if (userCount != null) {
            i = Integer.parseInt(userCount.getValue());
            --i;
        }

        String suf = "";

        switch (i) {
            case 0:
                suf = "";
                break;
            case 1:
                suf = "second";
                break;
            case 2:
                suf = "third";
                break;
        }

        PairStore.put(PairItem.getInstance().setKey("current_user_index").setValue(suf), getContext());

        AppUtils.clearCache(getContext());

        startActivity(new Intent(getContext(), Splash.class));
        getActivity().finish();

    }

    /**
     * Marks the session as logged out and resets the two dialog flags before the stored account
     * data is deleted.
     */
    private void clearSessionAndLogin() {

        PairStore.put(PairItem.getInstance().setKey("is_login").setValue("false"), getContext());
        PairStore.put(PairItem.getInstance().setKey("port_dialog").setValue("true"), getContext());
        PairStore.put(PairItem.getInstance().setKey("offline_dialog_showing").setValue("false"), getContext());

        // every table of the account's own rows; the form definitions (cards, fields, relations) stay
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : ((com.calmemex.android.App) getContext().getApplicationContext()).getDatabase().getAllDaos())
            if (!(dao instanceof CardDao || dao instanceof FieldDao || dao instanceof RelationsDao))
                dao.deleteAll();

        // Finishing the host activity keeps the back button from returning to the logged-out Main
        // screen.
        startActivity(new Intent(getContext(), Login.class));
        getActivity().finish();

    }

    /**
     * Lists every stored account except the active one in the horizontal account strip.
     */
    public void refreshUsers() {

        userItems.clear();

        // Defaults to one account when user_count has never been written.
        int userCount = 1;

        PairItem pairItem = PairStore.get("user_count", getContext());

        if (pairItem != null)
            userCount = Integer.parseInt(pairItem.getValue());

        PairItem currentUserIndex = PairStore.get("current_user_index", getContext());

        if (currentUserIndex == null)
            currentUserIndex = PairItem.getInstance().setValue("");

        for (int i = 0; i < userCount; i++) {

            String up = AppUtils.userPrefix(i);

            // Skips the slot whose prefix equals the active index, so the active account does not
            // appear in its own list.
            if (currentUserIndex.getValue().equalsIgnoreCase(up))
                continue;

            UserAdapter.UserItem userItem = UserAdapter.UserItem.getInstance();
            userItem.setName(AppUtils.getUserName(getContext(), up.length() > 0 ? up + "_" : up));
            userItem.setAvatar(AppUtils.getUserAvatar(getContext(), up.length() > 0 ? up + "_" : up));
            userItem.setSelected(currentUserIndex.getValue().equals(up));
            userItem.setPrefix(up);
            userItems.add(userItem);

        }

        // "-1" marks the entry for adding another account
        if (userItems.size() < 2) {
            UserAdapter.UserItem addItem = UserAdapter.UserItem.getInstance();
            addItem.setAvatar("-1");
            userItems.add(addItem);
        }

        userAdapter.notifyDataSetChanged();

    }

    public NavMenuAdapter getNavAdapter() {

        return navAdapter;

    }

    public NavMenuItem getMessageItem() {

        // Position 4 is the fifth row added in onViewCreated, the message box entry.
        return navItems.get(4);

    }

    public void updateExpireDate() {

        // Leaves the current text in place when no user object is stored.
        if (AppUtils.getUser(getContext()) != null)
            dateText.setText(AppUtils.getUser(getContext()).getExpireDate());

    }

    public void setAvatar(String avatar) {

        // Position 0 is the profile row, which carries the account avatar.
        navItems.get(0).setImage(avatar);
        navAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The request codes match the startActivityForResult calls in onClick: 1 for Profile and 2
        // for MyBusiness. Results for request code 3 (Transactions) fall through with no action.
        switch (requestCode) {
            case 1:
                if (resultCode == 1)
                    reloadMain();
                break;
            case 2:
                if (resultCode == 4)
                    ((Main) getActivity()).refreshFragment();
                break;
            case 5000:
                // Relaunches the app with the last account slot selected, as restartApp does after
                // a removal.
                if (resultCode == 1)
                restartApp();
                break;
        }

    }

    @Override
    public void onClick(View v) {

        ((Main) getActivity()).getDrawerLayout().closeDrawers();

        // Views without a numeric tag, such as the panel, only close the drawer. Tags 0 to 9
        // follow the order of navItems built in onViewCreated, and 20 is set on the buy view in
        // onCreateView.
        if (v.getTag() instanceof Number) {

            switch ((Integer) v.getTag()) {
                case 0:
                    startActivityForResult(new Intent(getContext(), Profile.class), 1);
                    break;
                case 1:
                    startActivityForResult(new Intent(getContext(), MyBusiness.class), 2);
                    break;
                case 2:
                    startActivity(new Intent(getContext(), Hashtag.class));
                    break;
                case 3:
                    startActivityForResult(new Intent(getContext(), Transactions.class), 3);
                    break;
                case 4:
                    startActivity(new Intent(getContext(), Notifications.class));
                    break;
                case 5:
                    startActivity(new Intent(getActivity(), ExcelDialog.class));
                    break;
                case 20:
                    startActivity(new Intent(getContext(), Premium.class));
                    break;
                case 6:
                    AppUtils.openUrl(getActivity(), "https://app.example/help", 0);
                    break;
                case 7:
                    // The about entry only prepares and shows a LoadingDialog instance; no
                    // activity is started.
                    LoadingDialog loadingDialog = LoadingDialog.getInstance(getContext());

                    loadingDialog.prepare();
                    loadingDialog.show();

                    break;
                case 8:
                        AppUtils.shareText(getContext(), "همکار گرامی من از برنامه پروندیار استفاده میکنم. برنامه پروندیار جهت ثبت و مدیریت فایلهای مشاوران املاک طراحی شده است و به نوعی  یک دستیار هوشمند و همراه مشاور املاک محسوب می شود.برای دانلود روی لینک زیر کلیک کن:\n\nhttps://app.example/");
                    break;
                case 9:
                    // The local account is removed only after the server confirms the logout.
                    logoutRemote();
                    break;
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        navItems = new ArrayList<>();
        // The adapter wraps navItems directly, so later changes to the list need
        // notifyDataSetChanged to show.
        navAdapter = new NavMenuAdapter(navItems);
        userItems = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.nav_menu, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The value 1 is DividerItemDecoration.VERTICAL, matching the vertical layout manager.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setAdapter(navAdapter);

        // Passing this as the listener routes account-strip clicks back to onClick as well.
        userAdapter = new UserAdapter(userItems, this);

        RecyclerView usersRecycler = view.findViewById(R.id.users);
        usersRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        usersRecycler.setAdapter(userAdapter);

        dateText = view.findViewById(R.id.date);
        // The tag 20 selects the Premium case in onClick.
        view.findViewById(R.id.buy).setTag(20);
        view.findViewById(R.id.buy).setOnClickListener(this);
        view.findViewById(R.id.panel).setOnClickListener(this);

        AppCompatImageView logoView = view.findViewById(R.id.logo);

        // Skipping both the disk cache and the memory cache makes Glide fetch the logo from the
        // server on every view creation. The bundled logo drawable is shown until the download
        // arrives.
        Glide.with(this).load(Constants.BASE_URL + "logo.png").diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).apply(RequestOptions.placeholderOf(R.drawable.logo)).into(logoView);

        ((IranSanFarsiNumText) view.findViewById(R.id.version)).setText("نسخه : 5.1.0");

        // Nested scrolling is turned off on both lists so they do not take over the drawer's
        // scrolling.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ViewCompat.setNestedScrollingEnabled(usersRecycler, false);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The guard stops a recreated view from appending a second copy of the menu, since
        // navItems outlives the view.
        if (navItems.isEmpty()) {
        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("مشخصات من")
                        .setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT_CIRCLE)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("بنگاه من")
                        .setIcon(MaterialDrawableBuilder.IconValue.STORE)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("برچسب ها")
                        .setIcon(MaterialDrawableBuilder.IconValue.POUND_BOX)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("لیست تراکنش ها")
                        .setIcon(MaterialDrawableBuilder.IconValue.HISTORY)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("صندوق پیام")
                        .setIcon(MaterialDrawableBuilder.IconValue.GMAIL)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("خروجی اکسل")
                        .setIcon(MaterialDrawableBuilder.IconValue.FILE_EXCEL)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("راهنمای پروندیار")
                        .setIcon(MaterialDrawableBuilder.IconValue.CALENDAR_QUESTION)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("درباره پروندیار")
                        .setIcon(MaterialDrawableBuilder.IconValue.INFORMATION)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("پیشنهاد پروندیار به همکاران")
                        .setIcon(MaterialDrawableBuilder.IconValue.SHARE_VARIANT)
                        .setClickListener(this)
        );

        navItems.add(
                NavMenuItem.getInstance()
                        .setTitle("خروج از حساب کاربری")
                        .setIcon(MaterialDrawableBuilder.IconValue.LOGOUT)
                        .setClickListener(this)
        );
        }

        // Rebuilt on every view creation, because userAdapter was just recreated and the stored
        // accounts may have changed.
        refreshUsers();

    }

    public void setUserName(String name) {

        // Replaces the profile row's title with the account name; the row keeps its icon and click
        // listener.
        navItems.get(0).setTitle(name);
        navAdapter.notifyDataSetChanged();

    }

}
