/*
 * Shows a searchable list of reminders fetched from the server, with two tabs that choose which
 * list is requested. loadReminds keeps the full result in allReminders. onTextChanged then copies
 * each entry whose title or content contains the search text into reminders, which is the list the
 * adapter displays. Tab clicks change selectedTab, restyle the tabs and reload, and returning from
 * AddRemind with result code 4 also reloads. A placeholder image appears whenever the filtered
 * list is empty.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.Views.IranSansEdit;
import com.calmemex.android.Adapters.RemindAdapter;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class Remind extends BaseActivity implements View.OnClickListener,TextWatcher{

    /**
     * 0 selects the today tab and 1 the all tab; updateTabs and loadReminds both read it.
     */
    private int selectedTab=0;
    /**
     * Filtered subset of allReminders; it is cleared and refilled in place, so the list object
     * handed to RemindAdapter in onCreate is the one that changes.
     */
    private List<com.calmemex.android.API.RequestModels.Remind> reminders;
    /**
     * Unfiltered server result, kept so the search can be run again on every keystroke without
     * another request.
     */
    private List<com.calmemex.android.API.RequestModels.Remind> allReminders;
    private RemindAdapter adapter;
    private Tracker tracker;

    /**
     * Requests the list for the current tab. The loading callbacks are empty, so no progress UI is
     * shown, and a failed request leaves the current list unchanged.
     */
    private void loadReminds(){
        App.getInstance(this).setOnStartLoading(new OnStartLoading() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDone() {

            }
        }).setOnConnectDone(new OnConnectDone() {
            @Override
            public void onSuccess(Response response) {
                // Both lists are emptied before the refill so that a reload does not append to the
                // previous tab's items.
                reminders.clear();
                allReminders.clear();
                allReminders.addAll(((com.calmemex.android.API.Models.Remind) response).getResult());
                // Applies the current search text to the new data; with an empty search box every
                // item matches, since contains("") is true.
                onTextChanged(((IranSansEdit)findViewById(R.id.search)).getText(),0,0,0);
                adapter.notifyDataSetChanged();
                if(reminders.size()==0){
                    findViewById(R.id.no_item).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.no_item).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Response response) {

            }
        }).getRemindList(selectedTab==0?"Remmeber_List_Today":"Remmeber_List");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both new and edit launches use request code 1, and only that code together with result
        // code 4 triggers a reload; any other result keeps the list as it is.
        if(requestCode==1 && resultCode==4){
            loadReminds();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.fab:
                // Launched for a result with code 1 so that onActivityResult can reload once
                // AddRemind returns.
                startActivityForResult(new Intent(Remind.this,AddRemind.class),1);
                break;
            case R.id.today:
                // Each tab case sets selectedTab before calling updateTabs and loadReminds,
                // because both of them read it.
                selectedTab=0;
                updateTabs();
                loadReminds();
                break;
            case R.id.all:
                selectedTab=1;
                updateTabs();
                loadReminds();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_g3);
        tracker = ((com.calmemex.android.App) getApplication()).getTracker();
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        MaterialIconView fabIcon = new MaterialIconView(this);
        fabIcon.setIcon(MaterialDrawableBuilder.IconValue.PLUS);
        fabIcon.setSizeDp(25);
        fabIcon.setColorResource(R.color.material_white);
        fab.setImageDrawable(fabIcon.getDrawable());
        fab.setOnClickListener(this);
        // The lists and adapter are created before loadReminds runs at the end of onCreate,
        // because the response callback uses them.
        reminders=new ArrayList<>();
        allReminders=new ArrayList<>();
        adapter=new RemindAdapter(reminders);
        adapter.setContext(this);
        adapter.setOnItemClickListener(new RemindAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.calmemex.android.API.RequestModels.Remind remind) {
                // Editing reuses AddRemind with the edit-mode flag and the reminder serialized as
                // JSON by Gson, under the same request code 1.
                Intent intent=new Intent(Remind.this,AddRemind.class);
                intent.putExtra("edit-mode",true);
                intent.putExtra("item-data",new Gson().toJson(remind));
                startActivityForResult(intent,1);
            }
        });
        RecyclerView list=(RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.today).setOnClickListener(this);
        findViewById(R.id.all).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        Glide.with(this).load(R.drawable.remind).into((AppCompatImageView) findViewById(R.id.no_item));
        ((IranSansEdit)findViewById(R.id.search)).addTextChangedListener(this);
        loadReminds();
        updateTabs();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view on every resume, using the full class name as the screen name.
        tracker.setScreenName(this.getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        reminders.clear();
        for(com.calmemex.android.API.RequestModels.Remind current:allReminders){
            if(current.getTitle().contains(s.toString()) || current.getContent().contains(s.toString())){
                reminders.add(current);
            }
        }
        adapter.notifyDataSetChanged();
        // The placeholder shows only when nothing matches, which includes the case where the
        // server returned no items.
        if(reminders.size()==0){
            findViewById(R.id.no_item).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.no_item).setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Gives the active tab the selected background and dark text, and gives the other tab the
     * unselected background and white text; values other than 0 or 1 change nothing.
     */
    private void updateTabs() {
        switch (selectedTab){
            case 0:
                findViewById(R.id.today).setBackgroundResource(R.drawable.main_tab_selected);
                findViewById(R.id.all).setBackgroundResource(R.drawable.main_tab_non_selected);
                ((IranSanFarsiNumText)findViewById(R.id.today)).setTextColor(AppUtils.getColor(R.color.colorPrimaryDark,this));
                ((IranSanFarsiNumText)findViewById(R.id.all)).setTextColor(AppUtils.getColor(R.color.white,this));
                break;
            case 1:
                findViewById(R.id.today).setBackgroundResource(R.drawable.main_tab_non_selected);
                findViewById(R.id.all).setBackgroundResource(R.drawable.main_tab_selected);
                ((IranSanFarsiNumText)findViewById(R.id.today)).setTextColor(AppUtils.getColor(R.color.white,this));
                ((IranSanFarsiNumText)findViewById(R.id.all)).setTextColor(AppUtils.getColor(R.color.colorPrimaryDark,this));
                break;
        }
    }

}
