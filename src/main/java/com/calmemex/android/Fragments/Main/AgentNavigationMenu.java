/*
 * Drawer menu fragment for the agent screen. It builds menu rows from the logged-in agent's data
 * and from whether the app runs as a business owner, and it shows a horizontal row of the other
 * accounts stored in PairStore. A row click closes the host AgentMain's drawer, then acts on the
 * clicked view's numeric tag. Accounts sit side by side in PairStore under prefixes from
 * AppUtils.userPrefix, tracked by user_count and current_user_index. Logging out shifts later
 * accounts down one slot and restarts through Splash, or, when none remain, empties the account
 * tables and opens Login.
 */
package com.calmemex.android.Fragments.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.Activities.AgentMain;
import com.calmemex.android.Activities.AgentProfile;
import com.calmemex.android.Activities.ExcelDialog;
import com.calmemex.android.Activities.Hashtag;
import com.calmemex.android.Activities.Login;
import com.calmemex.android.Activities.MyBusiness;
import com.calmemex.android.Activities.Notifications;
import com.calmemex.android.Activities.Premium;
import com.calmemex.android.Activities.Splash;
import com.calmemex.android.Activities.Transactions;
import com.calmemex.android.Adapters.NavMenuAdapter;
import com.calmemex.android.Adapters.UserAdapter;
import com.calmemex.android.Database.CardDao;
import com.calmemex.android.Database.FieldDao;
import com.calmemex.android.Database.RelationsDao;
import com.calmemex.android.Items.NavMenuItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.common.AppConfig;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.Constants;
import com.calmemex.android.utils.PairStore;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.LoadingDialog;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public class AgentNavigationMenu extends Fragment implements View.OnClickListener
{
    /**
     * Backs navAdapter; position 0 is always the agent header row, which setUserImage and
     * setUserTitle edit in place.
     */
    private NavMenuAdapter navAdapter;
    private List<NavMenuItem> navMenuItems;

    /**
     * Assigned in onCreateView, so updateExpireDate only works once the view exists.
     */
    private IranSanFarsiNumText expireDateText;

    private UserAdapter userAdapter;
    /**
     * The stored accounts other than the current one, plus a placeholder entry when there are
     * fewer than two.
     */
    private List<UserAdapter.UserItem> userItems;
    /**
     * Rebuilds userItems from PairStore, reading each account's name and id under its prefix; it
     * clears first, so repeated calls do not pile up entries.
     */
    private void loadUsers()
    {
        userItems.clear();

        PairItem user_count = PairStore.get("user_count", getContext());
        // With no stored count, a single account is assumed.
        int count = 1;
        if(user_count != null)
            count = Integer.parseInt(user_count.getValue());

        PairItem current_user_index = PairStore.get("current_user_index", getContext());
        if(current_user_index == null)
            current_user_index = PairItem.getInstance().setValue("");

        for(int i = 0 ; i < count ; i++)
        {
            String key = AppUtils.userPrefix(i);
            // The active account is left out of the row, so it never shows as a switch target.
            if(current_user_index.getValue().equalsIgnoreCase(key)) continue;
            UserAdapter.UserItem ui = UserAdapter.UserItem.getInstance();
            // An empty prefix reads the unprefixed keys, and any other prefix reads keys as prefix
            // plus underscore.
            ui.setName(AppUtils.getUserName(getContext(), key.length() > 0 ? key+"_" : key));
            ui.setId(AppUtils.getUserId(getContext(), key.length() > 0 ? key+"_" : key));
            ui.setSelected(current_user_index.getValue().equals(key));
            ui.setPrefix(key);
            userItems.add(ui);
        }

        // Example: with two stored accounts one is current, so one item is added and the id "-1"
        // placeholder follows; with three accounts two items are added and no placeholder is
        // added.
        if(userItems.size() < 2)
        {
            UserAdapter.UserItem ui = UserAdapter.UserItem.getInstance();
            ui.setId("-1");
            userItems.add(ui);
        }

        userAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the active account after a successful server logout by moving every later account's
     * keys down one slot, then lowers user_count.
     */
    private void removeCurrentUser()
    {
        PairItem userCount = PairStore.get("user_count", getContext());
        // count is the number of accounts left after this one goes; with no stored count it stays
        // 0.
        int count = 0;
        if(userCount != null)
            count = Integer.parseInt(userCount.getValue()) - 1;

        // Nothing remains, so the stored count is lowered too and the local data is wiped through
        // goToLogin.
        if(count <= 0)
        {
            if(userCount != null)
                PairStore.put(userCount.setValue("" + count), getContext());
            goToLogin();
        }
        else
        {
            int index = 0;
            PairItem current_user_index = PairStore.get("current_user_index", getContext());
            if(current_user_index != null)
                index = current_user_index.getValue().length() == 0 ? 0 : current_user_index.getValue().equalsIgnoreCase("second") ? 1 : 2;

            // Example: three accounts with "second" active gives index 1 and count 2, so one pass
            // copies slot 2's keys over slot 1.
            for(int i = index ; i < count ; i++)
            {
                String key1 = AppUtils.userPrefix(i);
                String key2 = AppUtils.userPrefix(i+1);
                copyUserPrefs(key1,key2,"user_object");
                copyUserPrefs(key1,key2,"agent_data");
                copyUserPrefs(key1,key2,"token");
                copyUserPrefs(key1,key2,"user_id");
                copyUserPrefs(key1,key2,"is_agent");
                copyUserPrefs(key1,key2,"userType");
            }

            // userCount cannot be null here, because count is only above zero when a stored count
            // was read.
            PairStore.put(userCount.setValue("" + count), getContext());
            // switchUser reads the count just lowered, so the choice of the next active slot
            // follows the new total.
            switchUser();
        }
    }

    /**
     * Only a successful server response removes the account; a failed logout leaves every stored
     * account unchanged.
     */
    private void logoutAgent()
    {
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
        }).agentLogout();
    }

    /**
     * Casts the host to AgentMain, so the fragment must only be attached to that activity.
     */
    private void returnToMain()
    {
        ((AgentMain)getActivity()).loadAgentInfo();
    }

    /**
     * Copies one key from the account under _new to the account under old; when the source key is
     * absent, the destination keeps its value.
     */
    private void copyUserPrefs(String old,String _new,String key)
    {
        // The target gets an underscore only when its prefix is non-empty, while the source always
        // gets one, so the source prefix is expected to be non-empty.
        if(old.length() > 0) old += "_";
        PairItem item = PairStore.get(_new+"_"+key,getContext());
        if(item != null)
        PairStore.put(PairItem.getInstance().setKey(old+key).setValue(item.getValue()),getContext());
    }

    /**
     * Makes the last counted slot active: a stored count of 2 selects "second", 3 selects "third",
     * and any other value selects the empty first slot.
     */
    private void switchUser()
    {
        PairItem userCount = PairStore.get("user_count", getContext());
        int count = 0;
        if(userCount != null)
            count = Integer.parseInt(userCount.getValue()) - 1;

        PairStore.put(
                PairItem.getInstance().setKey("current_user_index").setValue(
                        count == 1 ? "second" : count == 2 ? "third" : ""
                ),getContext());
        // The new index is written before the cache is cleared and Splash starts, so the restart
        // loads the chosen account.
        AppUtils.clearCache(getContext());
        startActivity(new Intent(getContext(), Splash.class));
        getActivity().finish();
    }

    /**
     * Resets the login flags and deletes every table except the card, field and relation tables,
     * then replaces the activity with Login.
     */
    private void goToLogin()
    {
        PairStore.put(PairItem.getInstance().setKey("is_login").setValue("false"),getContext());
        PairStore.put(PairItem.getInstance().setKey("port_dialog").setValue("true"),getContext());
        PairStore.put(PairItem.getInstance().setKey("offline_dialog_showing").setValue("false"),getContext());

        // every table of the account's own rows; the form definitions (cards, fields, relations) stay
        for (org.greenrobot.greendao.AbstractDao<?, ?> dao : ((com.calmemex.android.App) getContext().getApplicationContext()).getDatabase().getAllDaos())
            if (!(dao instanceof CardDao || dao instanceof FieldDao || dao instanceof RelationsDao))
                dao.deleteAll();

        startActivity(new Intent(getContext(), Login.class));
        getActivity().finish();
    }

    /**
     * Request codes for onActivityResult; EDIT_TRANSACTION has no case there, so its result is
     * ignored.
     */
    private static final int EDIT_PROFILE = 1;
    private static final int MY_BUSINESS = 2;
    private static final int EDIT_TRANSACTION = 3;

    public NavMenuAdapter getAdapter()
    {
        return navAdapter;
    }

    /**
     * Returns the messages row, which sits at position 1 in the agent list and at position 4 in
     * the business-owner list built in onViewCreated.
     */
    public NavMenuItem getMenuItem()
    {
        return !AppConfig.isBusinessOwner ? navMenuItems.get(1) : navMenuItems.get(4);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The lists and navAdapter are created here, before any view exists, so the view callbacks
        // can fill them.
        navMenuItems = new ArrayList<>();
        navAdapter = new NavMenuAdapter(navMenuItems);
        userItems = new ArrayList<>();
    }

    public void updateExpireDate()
    {
        // Without agent data the date text is left as it is.
        if(AppUtils.getLoginInfo(getContext()).getAgent() != null)
            expireDateText.setText((AppUtils.getLoginInfo(getContext()).getAgent().getExpireDate()));
    }

    public void setUserImage(String address)
    {
        navMenuItems.get(0).setImage(address);
        navAdapter.notifyDataSetChanged();
    }

    public void setUserTitle(String title)
    {
        navMenuItems.get(0).setTitle(title);
        navAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request refreshes the host only on its own result code: 1 for the profile screen
        // and 4 for the business screen.
        switch (requestCode)
        {
            case EDIT_PROFILE :
                if(resultCode == 1)
                    returnToMain();
                break;

            case MY_BUSINESS:
                if(resultCode == 4)
                    returnToMain();
                break;

            // Request code 5000 is not started anywhere in this class; a result of 1 makes the
            // last stored account active.
            case 5000:
                if(resultCode == 1)
                    switchUser();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view =  inflater.inflate(R.layout.nav_menu, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The value 1 is the vertical orientation, which draws dividers between the stacked rows.
        list.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getContext(), 1));
        list.setAdapter(navAdapter);
        expireDateText = view.findViewById(R.id.date);
        View buyButton = view.findViewById(R.id.buy);
        buyButton.setVisibility(View.GONE);
        // The panel goes through onClick too; without a numeric tag it only closes the drawer.
        view.findViewById(R.id.panel).setOnClickListener(this);
        updateExpireDate();
        AppCompatImageView imageView = view.findViewById(R.id.logo);
        // Disk and memory caching are both off, so each inflation fetches the remote logo again
        // and shows the bundled logo until it arrives.
        com.bumptech.glide.Glide.with(this).
                load(Constants.BASE_URL + "logo.png").
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).
                skipMemoryCache(true).
                apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.logo)).
                into(imageView);
        ((IranSanFarsiNumText)view.findViewById(R.id.version)).setText("نسخه : 5.1.0");

        // Built here rather than in onCreate, and loadUsers in onViewCreated needs it to exist.
        userAdapter = new UserAdapter(userItems,this);
        RecyclerView list2 = view.findViewById(R.id.users);
        list2.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        list2.setAdapter(userAdapter);
        // Both lists hand their scrolling to the enclosing layout instead of scrolling on their
        // own.
        ViewCompat.setNestedScrollingEnabled(list,false);
        ViewCompat.setNestedScrollingEnabled(list2,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The header row shows the agent's image when there is one and a generic account icon
        // otherwise.
        navMenuItems.add(
                !(AppUtils.getLoginInfo(getContext()).getAgent().getImage() == null) ?
                        NavMenuItem.getInstance().setTitle(AppUtils.getLoginInfo(getContext()).getAgent().getFullName()).setImage(AppUtils.getLoginInfo(getContext()).getAgent().getImage()).setClickListener(this) :
                        NavMenuItem.getInstance().setTitle(AppUtils.getLoginInfo(getContext()).getAgent().getFullName()).setIcon(MaterialDrawableBuilder.IconValue.ACCOUNT).setClickListener(this)
        );
        // Agents get only the messages row here, while business owners get five rows, which moves
        // every later position by four.
        if(!AppConfig.isBusinessOwner)
            navMenuItems.add(NavMenuItem.getInstance().setTitle("صندوق پیام").setIcon(MaterialDrawableBuilder.IconValue.GMAIL).setClickListener(this));
        else
        {
            navMenuItems.add(NavMenuItem.getInstance().setTitle("بنگاه من").setIcon(MaterialDrawableBuilder.IconValue.STORE).setClickListener(this));
            navMenuItems.add(NavMenuItem.getInstance().setTitle("برچسب ها").setIcon(MaterialDrawableBuilder.IconValue.POUND_BOX).setClickListener(this));
            navMenuItems.add(NavMenuItem.getInstance().setTitle("لیست تراکنش ها").setIcon(MaterialDrawableBuilder.IconValue.HISTORY).setClickListener(this));
            navMenuItems.add(NavMenuItem.getInstance().setTitle("صندوق پیام").setIcon(MaterialDrawableBuilder.IconValue.GMAIL).setClickListener(this));
            navMenuItems.add(NavMenuItem.getInstance().setTitle("خروجی اکسل").setIcon(MaterialDrawableBuilder.IconValue.FILE_EXCEL).setClickListener(this));
        }
        // These rows come last in both layouts: positions 2 to 5 for agents and 6 to 9 for
        // business owners.
        navMenuItems.add(NavMenuItem.getInstance().setTitle("راهنمای زونکن").setIcon(MaterialDrawableBuilder.IconValue.CALENDAR_QUESTION).setClickListener(this));
        navMenuItems.add(NavMenuItem.getInstance().setTitle("درباره زونکن").setIcon(MaterialDrawableBuilder.IconValue.INFORMATION).setClickListener(this));
        navMenuItems.add(NavMenuItem.getInstance().setTitle("پیشنهاد زونکن به همکاران").setIcon(MaterialDrawableBuilder.IconValue.SHARE_VARIANT).setClickListener(this));
        navMenuItems.add(NavMenuItem.getInstance().setTitle("خروج از حساب کاربری").setIcon(MaterialDrawableBuilder.IconValue.LOGOUT).setClickListener(this));
        // Runs after the rows are added, so the account row is filled once the view is ready.
        loadUsers();
    }

    @Override
    public void onClick(View v)
    {
        ((AgentMain)getActivity()).getDrawerLayout().closeDrawers();
        // The case numbers below follow the row positions built in onViewCreated; case 20 matches
        // no position built in this class.
        if(v.getTag() instanceof Number)
        {
            if(!(AppConfig.isBusinessOwner))
            {
                // Agent layout: 0 is the profile, 1 messages, 2 help, 3 the loading dialog, 4
                // share, and 5 logout.
                switch ((int)v.getTag())
                {
                    case 3:
                        LoadingDialog dialog = LoadingDialog.getInstance(getContext());
                        dialog.prepare();
                        dialog.show();
                        break;

                    case 1:
                        startActivity(new Intent(getContext(), Notifications.class));
                        break;

                    case 0:
                        startActivityForResult(new Intent(getContext(), AgentProfile.class), EDIT_PROFILE);
                        break;

                    case 4:
                        AppUtils.shareText(getContext(),"همکار گرامی من از برنامه زونکن استفاده میکنم. برنامه زونکن جهت ثبت و مدیریت فایلهای مشاوران املاک طراحی شده است و به نوعی  یک دستیار هوشمند و همراه مشاور املاک محسوب می شود.برای دانلود روی لینک زیر کلیک کن:\n\n" + "https://estate-files.example/");
                        break;

                    case 2:
                        AppUtils.openUrl(getActivity(), "https://estate-files.example/help", 0);
                        break;

                    case 5:
                        logoutAgent();
                        break;

                    case 20:
                        startActivity(new Intent(getContext(), Premium.class));
                        break;
                }
            } else {
                // Owner layout: the same actions shifted by the four extra business rows, plus the
                // business, tags, transactions and export screens.
                switch ((int)v.getTag())
                {
                    case 0:
                        startActivityForResult(new Intent(getContext(), AgentProfile.class), EDIT_PROFILE);
                        break;

                    case 1:
                        startActivityForResult(new Intent(getContext(), MyBusiness.class), MY_BUSINESS);
                        break;

                    case 2:
                        startActivity(new Intent(getContext(), Hashtag.class));
                        break;

                    case 3:
                        startActivityForResult(new Intent(getContext(), Transactions.class),EDIT_TRANSACTION);
                        break;

                    case 4:
                        startActivity(new Intent(getContext(), Notifications.class));
                        break;

                    case 5:
                        startActivity(new Intent(getActivity(), ExcelDialog.class));
                        break;

                    case 6 :
                        AppUtils.openUrl(getActivity(), "http://estate-files.example/help", 0);
                        break;

                    case 7:
                        LoadingDialog dialog = LoadingDialog.getInstance(getContext());
                        dialog.prepare();
                        dialog.show();
                        break;

                    case 8:
                        // Unlike the agent branch, this share text appends the user's first mobile
                        // number to the link.
                        AppUtils.shareText(getContext(),"همکار گرامی من از برنامه زونکن استفاده میکنم. برنامه زونکن جهت ثبت و مدیریت فایلهای مشاوران املاک طراحی شده است و به نوعی  یک دستیار هوشمند و همراه مشاور املاک محسوب می شود.برای دانلود روی لینک زیر کلیک کن:\n\n" + "https://estate-files.example/"+AppUtils.getUser(getContext()).getFirstMobile());
                        break;

                    case 9:
                        logoutAgent();
                        break;

                    case 20:
                        startActivity(new Intent(getContext(), Premium.class));
                        break;
                }
            }
        }
    }
}
