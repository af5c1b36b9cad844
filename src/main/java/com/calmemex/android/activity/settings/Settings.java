/*
 * Builds the settings menu as three titled sections of numbered rows, shows them in a vertical
 * RecyclerView, and handles each row tap by its numeric id. The second section depends on the
 * current user's role, so some ids can only be reached by managers or root. A tap maps the id to
 * an activity to start, or acts at once for ids 7 and 9. Id 4 adds the current user's server id to
 * the Intent, and id 10 closes the app's other screens after starting Splash.
 */
package com.calmemex.android.activity.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.Splash;
import com.calmemex.android.activity.user.TransactionList;
import com.calmemex.android.database.User;
import com.calmemex.android.dialog.activity.ExcelDialog;
import com.calmemex.android.dialog.activity.VcfDialog;
import com.calmemex.android.model.SettingsModel;
import com.calmemex.android.model.SettingsSubModel;
import com.calmemex.android.utils.AppUtils;

import hd.SettingsAdapter;

import java.util.ArrayList;

import base.BaseActivity;

public class Settings extends BaseActivity implements SettingsAdapter.OnSettingsItemClickListener {

    public static final int defaultSettingsPosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Everything that builds the list sits in one try. If any step throws before setAdapter,
        // the stack trace is printed and the RecyclerView has no adapter, so the screen shows no
        // rows instead of the activity failing.
        try {
            RecyclerView recyclerView = findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Each SettingsModel becomes one titled section, and its sub-models become its rows.
            // onSettingsItemClick switches on each row's id, so a new row needs a matching case
            // there. Two rows with the same id would do the same thing.
            ArrayList<SettingsModel> settingsModels = new ArrayList<>();

            // This first section is shown to every user: ids 1, 2 and 3 open the form, theme and
            // lock screens, and id 10 restarts through Splash.
            settingsModels.add(SettingsModel.getInstance()
                    .setTitle("تنظیمات برنامه")
                    .addSubModel(SettingsSubModel.getInstance()
                            .setTitle("شخصی سازی فرم ثبت فایل")
                            .setId(1)
                            .setIcon("F1079"))
                    .addSubModel(SettingsSubModel.getInstance()
                            .setTitle("تنظیمات ظاهری")
                            .setId(2)
                            .setIcon("F03D8"))
                    .addSubModel(SettingsSubModel.getInstance()
                            .setTitle("قفل برنامه")
                            .setId(3)
                            .setIcon("F033E"))
                    .addSubModel(SettingsSubModel.getInstance()
                            .setTitle("راه اندازی مجدد")
                            .setId(10)
                            .setIcon("F145E")));

            // Both branches give the section the same title; only the rows differ. Managers and
            // root get ids 4, 5, 6 and 11, and everyone else gets only id 6. So the devices,
            // transactions and vcf cases in the click switch can only be reached by the first
            // group.
            settingsModels.add((User.getCurrentUser().isManagerOrRoot() ?
                    SettingsModel.getInstance()
                            .setTitle("تنظیمات حساب کاربری")
                            .addSubModel(SettingsSubModel.getInstance()
                                    .setTitle("دستگاهها")
                                    .setId(4)
                                    .setIcon("F0121"))
                            .addSubModel(SettingsSubModel.getInstance()
                                    .setTitle("لیست تراکنش ها")
                                    .setId(5)
                                    .setIcon("F02DA"))
                            .addSubModel(SettingsSubModel.getInstance()
                                    .setTitle("خروجی اکسل")
                                    .setId(6)
                                    .setIcon("F021B"))
                            .addSubModel(SettingsSubModel.getInstance()
                                    .setTitle("خروجی vcf از دفترچه تلفن آرشیوا")
                                    .setId(11)
                                    .setIcon("F0B53")) :
                    SettingsModel.getInstance()
                            .setTitle("تنظیمات حساب کاربری")
                            .addSubModel(SettingsSubModel.getInstance()
                                    .setTitle("خروجی اکسل")
                                    .setId(6)
                                    .setIcon("F021B"))));

            // In this last section, id 7 opens the help address and id 9 shares a text; neither
            // starts an activity.
            settingsModels.add(SettingsModel.getInstance()
                    .setTitle("ارتباط با آرشیوا")
                    .addSubModel(SettingsSubModel.getInstance()
                            .setTitle("راهنمای آرشیوا")
                            .setId(7)
                            .setIcon("F0692"))
                    .addSubModel(SettingsSubModel.getInstance()
                            .setTitle("درباره آرشیوا")
                            .setId(8)
                            .setIcon("F02FC"))
                    .addSubModel(SettingsSubModel.getInstance()
                            .setTitle("پیشنهاد آرشیوا به همکاران")
                            .setId(9)
                            .setIcon("F0497")));

            SettingsAdapter adapter = new SettingsAdapter(settingsModels);
            // Setting this activity as the adapter's listener is what sends row taps to
            // onSettingsItemClick.
            adapter.listener = this;

            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns a tapped row's id into an activity class to start. Ids 7 and 9 do their work inside
     * the switch and leave screen null. Id 8 and any id without a case also leave it null, so all
     * of these return before an Intent is built.
     */
    @Override
    public void onSettingsItemClick(SettingsSubModel item) {
        // Each entry opens what its title names: help opens the help page and recommending shares the
        // app's text, as the older app's drawer does; 8 (about) has nothing to open.
        Class<?> screen = null;
        switch (item.getId()) {
            case 1:
                screen = SettingsForm.class;
                break;
            case 2:
                screen = SettingsTheme.class;
                break;
            case 3:
                screen = SettingsLock.class;
                break;
            case 4:
                screen = SettingsDevices.class;
                break;
            case 5:
                screen = TransactionList.class;
                break;
            case 6:
                screen = ExcelDialog.class;
                break;
            case 7:
                AppUtils.openUrl(this, "https://app.example/help", 0);
                break;
            case 9:
                AppUtils.shareText(this, "همکار گرامی من از برنامه پروندیار استفاده میکنم. برنامه پروندیار جهت ثبت و مدیریت فایلهای مشاوران املاک طراحی شده است و به نوعی  یک دستیار هوشمند و همراه مشاور املاک محسوب می شود.برای دانلود روی لینک زیر کلیک کن:\n\nhttps://app.example/");
                break;
            case 10:
                screen = Splash.class;
                break;
            case 11:
                screen = VcfDialog.class;
                break;
        }
        if (screen == null)
            return;
        Intent intent = new Intent(this, screen);
        // The devices list shows the current account's own devices.
        if (item.getId() == 4)
            intent.putExtra("id", User.getCurrentUser().serverId);
        startActivity(intent);
        // A restart goes through Splash with the app's other screens closed.
        if (item.getId() == 10)
            finishAffinity();
    }

}
