/*
 * Lets the user tick hidden items in four collapsible lists and submit them to be unhidden,
 * alongside a notification on/off switch. onCreate builds four lists, each with its adapter and
 * RecyclerView, then loadItems fetches the hidden list and sorts each entry into one list by its
 * deal id. Tapping a section header animates that list open or closed through toggleSection and
 * flips the section's flag. Both the submit button and the back key go through submit. submit
 * sends the checked ids and finishes with result 4 on success, or simply closes when nothing is
 * checked.
 */
package com.calmemex.android.Activities;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.Zoonkan;
import com.calmemex.android.API.RequestModels.ZoonkanRequest;
import com.calmemex.android.Items.CheckableItem;
import com.calmemex.android.Items.PairItem;
import com.calmemex.android.R;
import com.calmemex.android.adapters.ItemAdapter;
import com.calmemex.android.utils.AppUtils;
import com.calmemex.android.utils.PairStore;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class Settings extends BaseActivity implements View.OnClickListener {
    private List<CheckableItem> fileItems,requestItems, fileArchiveItems, requestArchiveItems;
    private ItemAdapter fileAdapter, requestAdapter, fileArchiveAdapter, requestArchiveAdapter;
    private RecyclerView fileList, requestList, fileArchiveList, requestArchiveList;
    /**
     * Each flag holds whether its section is open; false means the next tap on that header expands
     * it.
     */
    private boolean fileExpanded = false, requestExpanded = false, fileArchiveExpanded = false, requestArchiveExpanded = false;
    private MaterialIconView fileIcon, requestIcon, fileArchiveIcon, requestArchiveIcon;
    private Tracker tracker;
    /**
     * Read from the intent extras; -1 and -2 are the defaults that mark an extra as absent.
     */
    private long groupId, channelId;



    /**
     * @param b     condition to expand or collapse
     * @param icon  icon of layout
     * @param frame view to transform
     */
    private void toggleSection(boolean b, MaterialIconView icon, View frame) {
        YoYo.AnimationComposer animationComposer;
        // b is the state before the tap: true means the section is open, so it slides out; false
        // means it slides in.
        if (b) {//Lets Collapse
            animationComposer = YoYo.with(Techniques.SlideOutDown)
                    .duration(500)
                    .onStart(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                        }
                    });
            // GONE is set only when the slide-out ends, so the list stays visible while it moves
            // and afterwards stops taking layout space; the chevron then points down.
            animationComposer.onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    frame.setVisibility(View.GONE);
                    icon.setIcon(MaterialDrawableBuilder.IconValue.CHEVRON_DOWN);
                }
            });
        } else {//Lets Expand
            animationComposer = YoYo.with(Techniques.SlideInUp)
                    .duration(500)
                    .onStart(new YoYo.AnimatorCallback() {
                        // The frame is made visible at the start of the slide-in, before any
                        // motion, or the animation would play on a hidden view.
                        @Override
                        public void call(Animator animator) {
                            frame.setVisibility(View.VISIBLE);
                        }
                    });
            animationComposer.onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    icon.setIcon(MaterialDrawableBuilder.IconValue.CHEVRON_UP);
                }
            });
        }
        // Both branches use a 500 ms animation played on the same frame they hide or show.
        animationComposer.playOn(frame);
    }
    private void submit(){
        ZoonkanRequest zoonkanRequest = ZoonkanRequest.getInstance(this);
        // Checked ids are gathered from all four lists in a fixed order: files, requests, file
        // archive, request archive.
        List<Long> ids= new ArrayList<>();
        for(CheckableItem item : fileItems)
            if(item.isChecked())
                ids.add(item.getId());
        for(CheckableItem item : requestItems)
            if(item.isChecked())
                ids.add(item.getId());
        for(CheckableItem item : fileArchiveItems)
            if(item.isChecked())
                ids.add(item.getId());
        for(CheckableItem item : requestArchiveItems)
            if(item.isChecked())
                ids.add(item.getId());
        // The request takes a Long array, so the list is copied element by element; with nothing
        // checked the array is empty.
        Long[] arr = new Long[ids.size()];
        int i = 0;
        for(Long id : ids){
            arr[i] = id;
            i++;
        }
        zoonkanRequest.setArrayId(arr);
        // The unhide call is made only when at least one id is checked. With none,
        // super.onBackPressed closes the screen, because this class's own onBackPressed clicks the
        // submit button and would call submit again.
        if(ids.size()>0)
            App.getInstance(this).setOnStartLoading(new OnStartLoading() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDone() {

                }
            }).setShowSubscribeList(false)
                    .setOnConnectDone(new OnConnectDone() {
                        @Override
                        public void onSuccess(Response response) {
                            AppUtils.showMessage(response.getMessage(), Settings.this);
                            // Result 4 is the code ShelvesCalmemexActivity checks before reloading
                            // its shelf.
                            setResult(4);
                            finish();
                        }

                        // On failure nothing is shown and the screen stays open.
                        @Override
                        public void onFail(Response response) {

                        }
                    })
                    .unHideZoonkans(zoonkanRequest);
        else
            super.onBackPressed();

    }

    /**
     * The lists are cleared and their adapters notified before the fetch, so the screen empties
     * first and a repeated call does not duplicate entries.
     */
    private void loadItems() {
        fileItems.clear();
        fileAdapter.notifyDataSetChanged();
        requestItems.clear();
        requestAdapter.notifyDataSetChanged();
        fileArchiveItems.clear();
        fileArchiveAdapter.notifyDataSetChanged();
        requestArchiveItems.clear();
        requestArchiveAdapter.notifyDataSetChanged();
        App app = App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Each entry lands in at most one list by deal id: up to 4 goes to files, above 4
                // up to 8 to requests, above 8 up to 12 to file archive, above 12 up to 16 to
                // request archive, and anything above 16 is dropped. For example, deal id 10 goes
                // to fileArchiveItems.
                for (Zoonkan.Data d : ((Zoonkan) response).getResult()) {
                    if(d.getDealId()<=4)
                        fileItems.add(CheckableItem.getInstance().setId(d.getId()).setTitle(d.getTitle(Settings.this)));
                    if(d.getDealId()>4 && d.getDealId()<=8)
                        requestItems.add(CheckableItem.getInstance().setId(d.getId()).setTitle(d.getTitle(Settings.this)));
                    if(d.getDealId()>8 && d.getDealId()<=12)
                        fileArchiveItems.add(CheckableItem.getInstance().setId(d.getId()).setTitle(d.getTitle(Settings.this)));
                    if(d.getDealId()>12 && d.getDealId()<=16)
                        requestArchiveItems.add(CheckableItem.getInstance().setId(d.getId()).setTitle(d.getTitle(Settings.this)));

                }
                // The adapters are notified once, after the whole loop, rather than after each
                // insert.
                fileAdapter.notifyDataSetChanged();
                requestAdapter.notifyDataSetChanged();
                fileArchiveAdapter.notifyDataSetChanged();
                requestArchiveAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFail(Response response) {

            }
        });
        // The hidden list is fetched only when neither extra was passed; otherwise the success
        // callback never runs and the four lists stay empty.
        if(groupId == -1 && channelId == -2)
            app.getZoonkanHiddenList();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the submit button, so leaving the screen also submits any checked
        // items.
        findViewById(R.id.btn).performClick();
    }

    @Override
    public void onClick(View view) {
        // Each section case passes its flag before flipping it, so toggleSection sees the state
        // the section was in when tapped.
        switch (view.getId()) {
            case R.id.request_section:
                toggleSection(requestExpanded, requestIcon, requestList);
                requestExpanded = !requestExpanded;
                break;
            case R.id.file_section:
                toggleSection(fileExpanded, fileIcon, fileList);
                fileExpanded = !fileExpanded;
                break;
            case R.id.file_archive_section:
                toggleSection(fileArchiveExpanded, fileArchiveIcon, fileArchiveList);
                fileArchiveExpanded = !fileArchiveExpanded;
                break;
            case R.id.request_archive_section:
                toggleSection(requestArchiveExpanded, requestArchiveIcon, requestArchiveList);
                requestArchiveExpanded = !requestArchiveExpanded;
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        //Set Analytics
        tracker = ((com.calmemex.android.App) getApplication()).getTracker();
        groupId = getIntent().getLongExtra("group-id", -1);
        channelId = getIntent().getLongExtra("channel-id", -2);
        // If either id was passed, the notification row is hidden; loadItems checks the same pair
        // of defaults.
        if(groupId!= -1 || channelId!= -2){
            findViewById(R.id.notification_lt).setVisibility(View.GONE);
        }

        fileItems = new ArrayList<>();
        // The casts to ArrayList hold because each list is created as an ArrayList on the line
        // before.
        fileAdapter = new ItemAdapter((ArrayList<CheckableItem>) fileItems);
        requestItems = new ArrayList<>();
        requestAdapter = new ItemAdapter((ArrayList<CheckableItem>) requestItems);
        fileArchiveItems = new ArrayList<>();
        fileArchiveAdapter = new ItemAdapter((ArrayList<CheckableItem>) fileArchiveItems);
        requestArchiveItems = new ArrayList<>();
        requestArchiveAdapter = new ItemAdapter((ArrayList<CheckableItem>) requestArchiveItems);

        fileList = findViewById(R.id.file_list);
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileList.setAdapter(fileAdapter);
        requestList = findViewById(R.id.request_list);
        requestList.setLayoutManager(new LinearLayoutManager(this));
        requestList.setAdapter(requestAdapter);
        fileArchiveList = findViewById(R.id.file_archive_list);
        fileArchiveList.setLayoutManager(new LinearLayoutManager(this));
        fileArchiveList.setAdapter(fileArchiveAdapter);
        requestArchiveList = findViewById(R.id.request_archive_list);
        requestArchiveList.setLayoutManager(new LinearLayoutManager(this));
        requestArchiveList.setAdapter(requestArchiveAdapter);
        // Nested scrolling is turned off so these lists do not take part in nested scrolling with
        // an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(fileList, false);
        ViewCompat.setNestedScrollingEnabled(requestList, false);
        ViewCompat.setNestedScrollingEnabled(fileArchiveList, false);
        ViewCompat.setNestedScrollingEnabled(requestArchiveList, false);

        findViewById(R.id.file_section).setOnClickListener(this);
        findViewById(R.id.request_section).setOnClickListener(this);
        findViewById(R.id.request_archive_section).setOnClickListener(this);
        findViewById(R.id.file_archive_section).setOnClickListener(this);
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        fileIcon = findViewById(R.id.file_ic);
        requestIcon = findViewById(R.id.request_ic);
        fileArchiveIcon = findViewById(R.id.file_archive_ic);
        requestArchiveIcon = findViewById(R.id.request_archive_ic);

        // loadItems must run after the adapters are built, since it clears the lists and notifies
        // every adapter first.
        loadItems();

        SwitchCompat switchCompat = findViewById(R.id.notification_key);
        PairItem pairItem = PairStore.get("notification_enabled", this);
        // A missing stored pair counts as enabled; the setting is stored as the strings "true" and
        // "false".
        switchCompat.setChecked(pairItem == null || pairItem.getValue().equals("true"));
        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back to the store.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PairStore.put(PairItem.getInstance().setKey("notification_enabled").setValue(b?"true":"false"), Settings.this);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends one screen-view hit named by the fully qualified class name.
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
