/*
 * Builds and runs the side navigation drawer: a header with the signed-in user's picture, name,
 * role label and expiry date, an optional buy button, and a RecyclerView of menu entries. onCreate
 * creates the item list and its adapter, onCreateView wires the views to them, buildMenuItems
 * fills the list depending on whether the user is an agent, and onResume refreshes the header.
 * Every click, from a menu row or a tagged header view, goes to onClick. onClick closes the drawer
 * of the host ShelvesList activity and maps the view's integer tag to an activity launch, the
 * logout dialog or a subscription request. File lists are opened by serialising FilterModel
 * entries to JSON with Gson and passing that string as an intent extra.
 */
package com.calmemex.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.AppState;
import be.DateFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.airbnb.lottie.LottieAnimationView;
import com.calmemex.android.R;
import com.calmemex.android.activity.DistrictList;
import com.calmemex.android.activity.HashTagList;
import com.calmemex.android.activity.agent.MyAgency;
import com.calmemex.android.activity.file.FileDraftList;
import com.calmemex.android.activity.file.FileListFiltered;
import com.calmemex.android.activity.settings.Settings;
import com.calmemex.android.activity.shelves.ShelvesList;
import com.calmemex.android.activity.user.Profile;
import com.calmemex.android.activity.user.Report;
import com.calmemex.android.api.account.AccountController;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.User;
import com.calmemex.android.enums.AgentAccess;
import com.calmemex.android.enums.DateType;
import com.calmemex.android.model.NavigationModel;
import com.calmemex.android.view.control.ZTextView;

import adapter.NavigationAdapter;

import java.util.ArrayList;

import callback.ConnectDoneListener;

import dialogs.AlertDialogBuilder;
import dialogs.ConfirmDialogListener;

import base.BaseFragment;


import listener.ViewClickListener;

import com.google.gson.Gson;

/**
 * Implements View.OnClickListener so the header views and each menu entry built in buildMenuItems
 * share the single onClick handler, which tells them apart by view tag.
 */
@SuppressLint("NotifyDataSetChanged")
public class NavigationMenu extends BaseFragment implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Both are created in onCreate, which the fragment lifecycle runs before onCreateView, so the
     * adapter already exists when it is set on the RecyclerView. menuItems is raw-typed and is
     * filled with NavigationModel entries by buildMenuItems.
     */
    public NavigationAdapter adapter;
    public ArrayList menuItems;
    public ZTextView dateText;

    public ZTextView userName;
    public ZTextView userType;
    public AppCompatImageView userImage;

    /**
     * Inflates the drawer layout without attaching it to the container, as onCreateView requires,
     * and binds the header views. The expiry date is set only here, while name, picture and role
     * are left to updateUserInfo on each resume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        // Draws a grey400 line between rows of the vertical list.
        decoration.setDrawable(new ColorDrawable(requireContext().getResources().getColor(R.color.md_grey400)));
        list.addItemDecoration(decoration);
        list.setAdapter(adapter);

        dateText = view.findViewById(R.id.date);

        view.findViewById(R.id.new_account).setOnClickListener(new ViewClickListener(this, 1));

        // Only top-level accounts get a buy button, tagged BUY_ACTION so onClick can route it. For
        // everyone else the button is removed from the layout with GONE.
        if (User.getCurrentUser().isTopLevel()) {
            view.findViewById(R.id.buy).setTag(BUY_ACTION);
            view.findViewById(R.id.buy).setOnClickListener(this);
        } else {
            view.findViewById(R.id.buy).setVisibility(View.GONE);
        }

        ((ZTextView) view.findViewById(R.id.version)).setText(getResources().getString(R.string.app_version, "6.3.0"));
        ((LottieAnimationView) view.findViewById(R.id.img_logo)).setAnimationFromUrl("https://api.app.example/Image/Logo/anim_logo.json");

        userName = view.findViewById(R.id.user_name);
        userType = view.findViewById(R.id.user_type);
        userImage = view.findViewById(R.id.user_image);
        // The account header area carries PROFILE_ACTION (21). This tag and BUY_ACTION (20) lie
        // above every menu index used in buildMenuItems, so a header tap cannot be mistaken for a
        // row.
        view.findViewById(R.id.account_lt).setTag(PROFILE_ACTION);
        view.findViewById(R.id.account_lt).setOnClickListener(this);

        // Disables nested scrolling on the list, so it does not dispatch nested scroll events to a
        // scrolling parent.
        ViewCompat.setNestedScrollingEnabled(list, false);

        // Shows the current user's expireDate as digits without the hour. It is set once per view
        // and is not refreshed on resume.
        final DateFormatter formatter = new DateFormatter();
        formatter.setTime(User.getCurrentUser().expireDate);
        dateText.setText(formatter.format(DateType.DIGIT_WITHOUT_HOUR));

        return view;
    }

    /**
     * Refreshes the header each time the fragment returns to the foreground, so changes to the
     * current user made while another screen was open are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    /**
     * Appends entries in a fixed order whose positions line up with the integer constants used in
     * onClick. For an agent, my firm, hash tags and districts take positions 0 to 2, and the
     * shared items follow at 3 to 8. Without those three, the shared items sit at 0 to 5. The list
     * is only appended to here, never cleared.
     */
    @Override
    public void buildMenuItems() {
        if (User.getCurrentUser().isAgent()) {
            menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.my_firm))
                    .setIcon("F04DC")
                    .setClickListener(this));

            menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.hash_tags))
                    .setIcon("F0424")
                    .setClickListener(this));

            menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.districts))
                    .setIcon("F034D")
                    .setClickListener(this));
        }

        menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.my_files))
                .setIcon("F024C")
                .setClickListener(this));

        menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.pined))
                .setIcon("F0403")
                .setClickListener(this));

        menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.drafts))
                .setIcon("F14E7")
                .setClickListener(this));

        menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.agents_report))
                .setIcon("F0215")
                .setClickListener(this));

        menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.settings))
                .setIcon("F1555")
                .setClickListener(this));

        // locked devices may not log out unless the account is a top-level one
        if (User.getCurrentUser().isTopLevel() ||
                !AgentAccess.LOCK_DEVICE.hasAccess(User.getCurrentUser().access)) {
            // Exit is added last, so leaving it out shifts no other item's position.
            menuItems.add(NavigationModel.getInstance().setTitle(getString(R.string.exit))
                    .setIcon("F0343")
                    .setClickListener(this));
        }
    }

    /**
     * Asks for confirmation before logging out. Confirming calls User.logoutAndRestart with the
     * host activity, and both buttons then call the dialog's h method.
     */
    public final void showLogoutDialog() {
        final FragmentActivity activity = requireActivity();
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.title = getString(R.string.warning_dialog_title);
        builder.message = getString(R.string.warning_logout);
        builder.cancelText = getString(R.string.btn_cancel);
        builder.cancelIcon = "F0159";
        builder.confirmText = getString(R.string.btn_ok);
        builder.animation = R.raw.anim_log_out;
        builder.confirmIcon = "F05E0";
        builder.listener = new ConfirmDialogListener() {

            @Override
            public void onConfirm(dialogs.ConfirmDialog dialog, Object data) {
                // requireActivity is evaluated when the button is pressed, so it throws if the
                // fragment is no longer attached at that moment.
                User.logoutAndRestart(requireActivity());
                dialog.h();
            }

            @Override
            public void onCancel(dialogs.ConfirmDialog dialog) {
                dialog.h();
            }
        };
        builder.build();
        builder.show();
    }

    /**
     * Closes the drawer first, which needs the host activity to be a ShelvesList because the cast
     * fails otherwise. Views without a numeric tag do nothing. Agents and other users go through
     * separate switches because their menu positions differ: tag 4 opens pinned files for an agent
     * but settings for anyone else.
     */
    @Override
    public void onClick(View v) {
        ((ShelvesList) requireActivity()).drawerLayout.closeDrawers();
        final User user = User.getCurrentUser();
        Intent intent;
        if (user.isAgent()) {
            if ((v.getTag() instanceof Number)) {
                switch ((int) v.getTag()) {
                    case MY_AGENCY:
                        intent = new Intent(getContext(), MyAgency.class);
                        startActivity(intent);
                        break;
                    case HASH_TAG:
                        intent = new Intent(getContext(), HashTagList.class);
                        startActivity(intent);
                        break;
                    case DISTRICT:
                        intent = new Intent(getContext(), DistrictList.class);
                        startActivity(intent);
                        break;
                    case MY_FILES:
                        openMyFiles();
                        break;
                    case PINED_FILES:
                        openPinnedFiles();
                        break;
                    case DRAFT_FILE_LIST:
                        intent = new Intent(getContext(), FileDraftList.class);
                        startActivity(intent);
                        break;
                    case REPORT:
                        intent = new Intent(getContext(), Report.class);
                        // The report screen receives the user's id under the "id" extra, and the
                        // non-agent branch passes the same.
                        intent.putExtra("id", user.id);
                        startActivity(intent);
                        break;
                    case SETTINGS:
                        intent = new Intent(getContext(), Settings.class);
                        startActivity(intent);
                        break;
                    case EXIT:
                        showLogoutDialog();
                        break;
                    case PROFILE_ACTION:
                        intent = new Intent(getContext(), Profile.class);
                        startActivity(intent);
                        break;
                    // SHOW_UNSEEN (9) matches no row built in buildMenuItems and is handled only
                    // in the agent switch. It opens FileListFiltered with unseen set to "true".
                    case SHOW_UNSEEN:
                        intent = new Intent(getContext(), FileListFiltered.class);
                        ArrayList<FilterModel> f = new ArrayList<>();
                        f.add(FilterModel.getInstance().setKey("unseen").setValue(FilterValueModel.getInstance().setMinValue("true")));
                        intent.putExtra("filter-data", new Gson().toJson(f));
                        intent.putExtra("title", "unseen");
                        startActivity(intent);
                        // falls through: the subscription list is fetched as well
                    case BUY_ACTION:
                        fetchSubscriptionList();
                        break;
                }
            }
        } else {
            if (v.getTag() instanceof Number) {
                // without the three agency items the list starts at "my files"
                switch ((int) v.getTag()) {
                    case 0:
                        openMyFiles();
                        break;
                    case 1:
                        openPinnedFiles();
                        break;
                    case 2:
                        intent = new Intent(getContext(), FileDraftList.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getContext(), Report.class);
                        intent.putExtra("id", user.id);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getContext(), Settings.class);
                        startActivity(intent);
                        break;
                    case 5:
                        showLogoutDialog();
                        break;
                    case PROFILE_ACTION:
                        intent = new Intent(getContext(), Profile.class);
                        startActivity(intent);
                        break;
                    case BUY_ACTION:
                        fetchSubscriptionList();
                        break;
                }
            }
        }
    }

    /**
     * Creating the list and adapter here, rather than in onCreateView, keeps one list and adapter
     * for the fragment's whole life even when its view is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuItems = new ArrayList();
        adapter = new NavigationAdapter(menuItems);
    }

    /**
     * Registers the completion listener on the AccountController before asking it for the
     * subscription list, so the reply has a receiver. It is reached from the buy button and,
     * through the fall-through, right after the unseen list is opened.
     */
    public final void fetchSubscriptionList() {
        User.getCurrentUser();
        AccountController controller = new AccountController(requireActivity());
        controller.setOnConnectDoneListener(new ConnectDoneListener(this, 1));
        controller.getSubscriptionList();
    }

    /**
     * Does nothing until onCreateView has bound userImage and userName and a current user exists.
     * Glide loads the picture as a circle crop with the app placeholder. Then the full name is
     * shown with a fixed Persian role label: one for top-level accounts, otherwise one per agent
     * type. Any other agent type leaves the previous label in place.
     */
    public final void updateUserInfo() {
        User user = User.getCurrentUser();
        if (userImage != null && user != null && userName != null) {
            Glide.with(requireContext())
                    .load(user.getImageOrEmpty())
                    .apply(RequestOptions.circleCropTransform().placeholder(AppState.getPlaceholder(requireContext())))
                    .into(userImage);

            userName.setText(user.fullName);
            if (user.isTopLevel()) {
                userType.setText("حساب شخصی");
            } else {
                switch (user.agentType) {
                    case AGENT:
                        userType.setText("مشاور");
                        break;
                    case SECRETARY:
                        userType.setText("منشی");
                        break;
                    case VICE_MANAGER:
                        userType.setText("معاون");
                        break;
                }
            }
        }
    }

    /**
     * Opens the file list filtered by agent_ref, which is "-1" for a top-level account and
     * otherwise the user's serverId. An ignore_delete entry with an empty min value is added too.
     * The filters travel as a Gson JSON string in the "filter-data" extra beside a "title" extra.
     */
    public final void openMyFiles() {
        Intent intent = new Intent(getContext(), FileListFiltered.class);
        ArrayList<FilterModel> f = new ArrayList<>();
        f.add(FilterModel.getInstance().setKey("agent_ref").setValue(FilterValueModel.getInstance().setMinValue(User.getCurrentUser().isTopLevel() ? "-1" : User.getCurrentUser().serverId)));
        f.add(FilterModel.getInstance().setKey("ignore_delete").setValue(FilterValueModel.getInstance().setMinValue("")));
        intent.putExtra("filter-data", new Gson().toJson(f));
        intent.putExtra("title", "من");
        startActivity(intent);
    }

    /**
     * Follows the same pattern with a single status.pin filter set to "true", titled with the
     * pinned string resource.
     */
    public final void openPinnedFiles() {
        Intent intent = new Intent(getContext(), FileListFiltered.class);
        ArrayList<FilterModel> f = new ArrayList<>();
        f.add(FilterModel.getInstance().setKey("status.pin").setValue(FilterValueModel.getInstance().setMinValue("true")));
        intent.putExtra("filter-data", new Gson().toJson(f));
        intent.putExtra("title", getString(R.string.pined));
        startActivity(intent);
    }

    /**
     * These are menu positions for agents, in the order buildMenuItems adds them. Non-agents use
     * the literals 0 to 5 instead, because their first three rows are missing.
     */
    private static final int MY_AGENCY      = 0;
    private static final int HASH_TAG       = 1;
    private static final int DISTRICT       = 2;
    private static final int MY_FILES       = 3;
    private static final int PINED_FILES    = 4;
    private static final int DRAFT_FILE_LIST= 5;
    private static final int REPORT         = 6;
    private static final int SETTINGS       = 7;
    private static final int EXIT           = 8;
    private static final int SHOW_UNSEEN    = 9;
    private static final int BUY_ACTION     = 20;
    private static final int PROFILE_ACTION = 21;

}
