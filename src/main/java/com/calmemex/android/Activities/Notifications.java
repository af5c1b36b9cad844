/*
 * Lists notifications in pages of 50 and loads the next page when the user scrolls down to the
 * end. loadNextPage appends each page to the list shared with NotificationsAdapter and decides
 * from the new size whether more pages exist. The scroll listener bumps page and calls it only
 * when hasMore is set and no request is in flight. A result that leaves the list empty shows the
 * no_item view.
 */
package com.calmemex.android.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.R;
import com.calmemex.android.adapters.NotificationsAdapter;

import java.util.ArrayList;
import java.util.List;

public class Notifications extends BaseActivity{

    private List<com.calmemex.android.API.Models.Notifications.Data> notifications;
    private NotificationsAdapter adapter;

     /**
      * page starts at 1. The first load in onCreate requests page 1, and each scroll trigger
      * increments page before loading.
      */
     private int page=1, pageSize=50;
    private int visibleCount, firstVisiblePosition, totalItemCount;
    private boolean hasMore=true;
    /**
     * True while a request is in flight, so scroll events during it do not start a second request.
     */
    private boolean loading=false;

    private Context asContext(){
        return this;
    }

    private void loadNextPage(){
        if (!hasMore)
            return;
        // Size before the request, used to tell whether this page added anything.
        final int lastItemCount=notifications.size();
        loading=true;
        App.getInstance(this)
                .setOnStartLoading(new OnStartLoading(){
                    @Override
                    public void onStart(){}

                    @Override
                    public void onDone(){

                    }
                })
                .setOnConnectDone(new OnConnectDone(){
                    @Override
                    public void onFail(final Response result){
                        // A failure only clears loading; hasMore keeps its value.
                        loading=false;
                    }

                    @Override
                    public void onSuccess(final Response result){
                        loading=false;
                        // Pages are appended in the order they arrive. With pageSize 50, a full
                        // first page gives 50 items, and 50 % 50 == 0 with 0 != 50 keeps hasMore
                        // true. A second page of 20 gives 70 and stops. An empty second page
                        // leaves 50, equal to lastItemCount, and also stops.
                        notifications.addAll(((com.calmemex.android.API.Models.Notifications)result).getResult());
                        adapter.notifyDataSetChanged();
                        // more pages only while the last page came back full and added items
                        hasMore= notifications.size() % pageSize == 0 && (lastItemCount!= notifications.size());
                        if(notifications.size()==0){
                            findViewById(R.id.no_item).setVisibility(View.VISIBLE);
                        }
                        else{
                            findViewById(R.id.no_item).setVisibility(View.GONE);
                        }
                    }
                })
                .getNotifications(page,pageSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications);

        notifications = new ArrayList<>();
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        final LinearLayoutManager li=new LinearLayoutManager(asContext());
        list.setLayoutManager(li);
        list.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView,dx,dy);
                // Only downward scrolls are checked. The end counts as reached when the first
                // visible index plus the visible count reaches the item count, for example 42 + 8
                // >= 50.
                if(dy>0){
                    firstVisiblePosition=li.findFirstVisibleItemPosition();
                    totalItemCount=li.getItemCount();
                    visibleCount=li.getChildCount();
                    if(hasMore&&!loading&&firstVisiblePosition+visibleCount>=totalItemCount){
                      page++;
                      loadNextPage();
                    }
                }
            }
        });
        // 1 is the vertical orientation constant for the divider.
        list.addItemDecoration(new DividerItemDecoration(asContext(),1));
        list.setAdapter(adapter=new NotificationsAdapter(notifications));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        loadNextPage();
    }

}
