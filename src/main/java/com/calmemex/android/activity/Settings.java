/*
 * Builds the settings menu as a vertical list of titled groups, each holding entries with a
 * numeric id, a title and an icon code, and hands it to a SettingsListAdapter that reports item
 * clicks back to this activity. The middle group depends on whether the current user is logged in
 * when the screen is created, so the menu does not follow a login change made while it is open.
 * Any exception during setup is caught and printed, so the screen still opens, possibly with an
 * empty list.
 */
package com.calmemex.android.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.database.User;
import com.calmemex.android.model.SettingsModel;
import com.calmemex.android.model.SettingsSubModel;

import java.util.ArrayList;

import ui.BaseActivity;

import adapter.SettingsListAdapter;

public class Settings extends BaseActivity implements SettingsListAdapter.OnItemClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        try {
            var list = (RecyclerView) findViewById(R.id.list);
            // Vertical and not reversed, so groups appear top to bottom in the order they are
            // added to arr.
            list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            var arr = new ArrayList<SettingsModel>();

            // Group order in arr is the display order, but ids do not follow it: 10 sits here in
            // the first group while 4 to 9 come later.
            arr.add(SettingsModel.getInstance()
                    .setTitle("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0628\u0631\u0646\u0627\u0645\u0647")
                    .addSubModel(SettingsSubModel.getInstance().setId(1).setTitle("\u0634\u062e\u0635\u06cc \u0633\u0627\u0632\u06cc \u0641\u0631\u0645 \u062b\u0628\u062a \u0641\u0627\u06cc\u0644").setIcon("F1079"))
                    .addSubModel(SettingsSubModel.getInstance().setId(2).setTitle("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0638\u0627\u0647\u0631\u06cc").setIcon("F03D8"))
                    .addSubModel(SettingsSubModel.getInstance().setId(3).setTitle("\u0642\u0641\u0644 \u0628\u0631\u0646\u0627\u0645\u0647").setIcon("F033E"))
                    .addSubModel(SettingsSubModel.getInstance().setId(10).setTitle("\u0631\u0627\u0647 \u0627\u0646\u062f\u0627\u0632\u06cc \u0645\u062c\u062f\u062f").setIcon("F145E"))
            );

            // Logged-in users get ids 4, 5 and 6 in this group; otherwise only id 6 is offered,
            // with the same title and icon, so entry 6 is present either way.
            if (User.getCurrentUser().isLoggedIn()) {
                arr.add(SettingsModel.getInstance()
                        .setTitle("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc")
                        .addSubModel(SettingsSubModel.getInstance().setId(4).setTitle("\u062f\u0633\u062a\u06af\u0627\u0647\u0647\u0627").setIcon("F0121"))
                        .addSubModel(SettingsSubModel.getInstance().setId(5).setTitle("\u0644\u06cc\u0633\u062a \u062a\u0631\u0627\u06a9\u0646\u0634 \u0647\u0627").setIcon("F02DA"))
                        .addSubModel(SettingsSubModel.getInstance().setId(6).setTitle("\u062e\u0631\u0648\u062c\u06cc \u0627\u06a9\u0633\u0644").setIcon("F021B"))
                );
            } else {
                arr.add(SettingsModel.getInstance()
                        .setTitle("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc")
                        .addSubModel(SettingsSubModel.getInstance().setId(6).setTitle("\u062e\u0631\u0648\u062c\u06cc \u0627\u06a9\u0633\u0644").setIcon("F021B"))
                );
            }

            // This last group, ids 7, 8 and 9, is added for every user.
            arr.add(SettingsModel.getInstance()
                    .setTitle("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u067e\u0631\u0648\u0646\u062f\u0627")
                    .addSubModel(SettingsSubModel.getInstance().setId(7).setTitle("\u0631\u0627\u0647\u0646\u0645\u0627\u06cc \u067e\u0631\u0648\u0646\u062f\u0627").setIcon("F0692"))
                    .addSubModel(SettingsSubModel.getInstance().setId(8).setTitle("\u062f\u0631\u0628\u0627\u0631\u0647 \u067e\u0631\u0648\u0646\u062f\u0627").setIcon("F02FC"))
                    .addSubModel(SettingsSubModel.getInstance().setId(9).setTitle("\u067e\u06cc\u0634\u0646\u0647\u0627\u062f \u067e\u0631\u0648\u0646\u062f\u0627 \u0628\u0647 \u0647\u0645\u06a9\u0627\u0631\u0627\u0646").setIcon("F0497"))
            );

            var adapter = new SettingsListAdapter(arr);
            // The listener is assigned before the adapter is attached, so clicks on any bound row
            // reach this activity's OnItemClickListener implementation.
            adapter.listener = this;
            list.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
