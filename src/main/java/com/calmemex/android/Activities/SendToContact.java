/*
 * Loads colleagues near the user's stored coordinates into a multiple-choice list. The response
 * objects are kept in colleagues so that list positions map back to ids. Back just leaves the
 * screen; send turns the checked rows into extras and finishes.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calmemex.android.API.Connection.App;
import com.calmemex.android.API.Interfaces.OnConnectDone;
import com.calmemex.android.API.Interfaces.OnStartLoading;
import com.calmemex.android.API.Models.Colleague;
import com.calmemex.android.API.Models.Response;
import com.calmemex.android.API.Models.User;
import com.calmemex.android.R;
import com.calmemex.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the colleagues (the accounts near the account's own place) that files are sent to. The send
 * button answers 1 with the checked colleagues' ids ("ids", the first as "id", "is_member" when one is checked) and
 * hands back what the list gave: the file ("item-data", -2 for the list's chosen files), "deal-type",
 * "property-type" and "type".
 */
public class SendToContact extends BaseActivity implements View.OnClickListener {

    /**
     * Kept in the same order as the adapter's names, so list row i is colleagues.get(i).
     */
    private final List<Colleague.Data> colleagues = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_contact);
        list = findViewById(R.id.list);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        User.Data user = AppUtils.getUser(this);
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
                // Cleared first, so a repeated response replaces the list instead of appending to
                // it.
                colleagues.clear();
                colleagues.addAll(((Colleague) response).getResult());
                List<String> names = new ArrayList<>();
                for (Colleague.Data colleague : colleagues)
                    names.add(colleague.getFullName() + (colleague.getBusinessName() == null ? "" : " - " + colleague.getBusinessName()));
                list.setAdapter(new ArrayAdapter<>(SendToContact.this, android.R.layout.simple_list_item_multiple_choice, names));
            }

            @Override
            public void onFail(Response response) {
            }
        }).getNearbyColleagues(user == null ? 0 : user.getMapX(), user == null ? 0 : user.getMapY());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
            return;
        }
        List<Long> checked = new ArrayList<>();
        // Loops over colleagues rather than the adapter, so before the list loads nothing counts
        // as checked and ids stays empty.
        for (int i = 0; i < colleagues.size(); i++)
            if (list.isItemChecked(i)) checked.add(colleagues.get(i).getId());
        long[] ids = new long[checked.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = checked.get(i);
        Intent intent = new Intent();
        // Missing incoming extras fall back to -1 for item-data, deal-type and property-type, and
        // to true for type.
        intent.putExtra("item-data", getIntent().getLongExtra("item-data", -1L));
        // id carries only the first checked id, or -1 when none is checked; ids holds them all.
        intent.putExtra("id", ids.length > 0 ? ids[0] : -1L);
        intent.putExtra("deal-type", getIntent().getIntExtra("deal-type", -1));
        intent.putExtra("property-type", getIntent().getIntExtra("property-type", -1));
        intent.putExtra("type", getIntent().getBooleanExtra("type", true));
        intent.putExtra("is_member", ids.length > 0);
        intent.putExtra("ids", ids);
        setResult(1, intent);
        finish();
    }
}
