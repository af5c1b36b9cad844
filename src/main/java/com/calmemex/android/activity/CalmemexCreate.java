package com.calmemex.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calmemex.android.R;
import com.calmemex.android.api.OnConnectDoneListener;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.calmemex.CalmemexController;
import com.calmemex.android.api.calmemex.CalmemexManageResponseModel;
import com.calmemex.android.api.calmemex.CalmemexResponseModel;
import com.calmemex.android.database.ApplicationTheme;
import com.calmemex.android.database.BaseInput;
import com.calmemex.android.database.Shelves;
import com.calmemex.android.database.User;
import com.calmemex.android.database.Calmemex;
import com.calmemex.android.database.CalmemexFilter;
import com.calmemex.android.database.CalmemexPosition;
import com.calmemex.android.model.CalmemexCreateBtnModel;
import com.calmemex.android.view.control.ZButton;
import com.calmemex.android.view.control.ZTextView;

import adapter.ButtonModelAdapter;

import db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import sync.Synchronizer;

import ui.ArchivedClickListener;
import ui.BaseActivity;
import ui.ButtonClickListener;
import ui.CancelClickListener;
import ui.ColorChooserListener;
import ui.ColorClickListener;
import ui.EditNameClickListener;
import ui.TypeClickListener;

import util.ActivityLauncher;
import util.AppState;
import util.AppUtils;
import util.ImageLoader;

/**
 * Screen for creating a calmemex on one shelf. Rows 0 and 1 of buttonModels are kept for the type
 * choices, and every row from index 2 on holds one filter. The filter text, the duplicate check
 * and createCalmemex all rely on that layout.
 */
@SuppressLint("NotifyDataSetChanged")
public class CalmemexCreate extends BaseActivity implements OnConnectDoneListener {

    public ZButton filterButton;
    public List<CalmemexCreateBtnModel> buttonModels;
    public ButtonModelAdapter adapter;
    public Shelves shelf;
    public CalmemexController controller;
    public Calmemex calmemex;
    public Synchronizer synchronizer;
    public boolean ready;
    public AppCompatTextView filterText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calmemex_create);
        initViews();

        controller = new CalmemexController(this);
        controller.setOnConnectDoneListener(this);

        calmemex = new Calmemex();
        // Both types start at -1 instead of Java's default 0. updateFilterText passes tradeType to
        // describe, so it passes -1 until a trade type is set.
        calmemex.tradeType = -1;
        calmemex.propertyType = -1;

        // The shelf id comes from the "id" extra, and 0 is used when the extra is absent.
        long shelf_id = getIntent().getLongExtra("id", 0L);
        shelf = DatabaseHelper.findById(shelf_id, Shelves.class);

        // قفسه‌هایی که عنوانشان با «کمد» شروع می‌شود متن جداگانه‌ای دارند
        if (shelf.title.startsWith("کمد")) {
            ((ZTextView) findViewById(R.id.calmemex_warning)).setText(getString(R.string.calmemex_create_title_without_title, shelf.title));
        } else {
            ((ZTextView) findViewById(R.id.calmemex_warning)).setText(getString(R.string.calmemex_create_title, shelf.title));
        }

        filterText = findViewById(R.id.filter_text);
        // A TextView only runs a marquee while it is selected.
        filterText.setSelected(true);

        ApplicationTheme theme = AppState.theme;
        FloatingActionButton fabEdit = findViewById(R.id.fab_edit_name);
        fabEdit.setImageDrawable(AppUtils.iconDrawable(this, "F03EB", Color.parseColor(theme.accent), 14));

        FloatingActionButton fabColor = findViewById(R.id.fab_change_color);
        fabColor.setImageDrawable(AppUtils.iconDrawable(this, "F03D8", Color.parseColor(theme.accent), 14));

        // While the colour is still 0 the chooser screen opens right away. The callback has to be
        // set before the launch so the result reaches ColorChooserListener.
        if (calmemex.color == 0) {
            ActivityLauncher launcher = activityLauncher;
            Intent intent = new Intent(this, CalmemexChoose.class);
            launcher.callback = new ColorChooserListener(this);
            launcher.resultLauncher.a(intent, null);
        }

        AppCompatImageView shelfColor = findViewById(R.id.shelves_color);
        ImageLoader.with(this)
                .c(AppUtils.shelfImage(shelf.type))
                .F(shelfColor);

        //تغییر رنگ زمانی کوم
        fabColor.setOnClickListener(new ColorClickListener(this, 9));

        //ویرایش عنوان فلش
        fabEdit.setOnClickListener(new EditNameClickListener(this, 9));

        buttonModels = new ArrayList<>();
        adapter = new ButtonModelAdapter(buttonModels);

        RecyclerView buttonList = findViewById(R.id.btn_list);
        buttonList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        buttonList.setAdapter(adapter);


        findViewById(R.id.save_btn).setOnClickListener(new ArchivedClickListener(this, 6));


        //مقدار دهی اولیه
        synchronizer = Synchronizer.getInstance(this);
        synchronizer.start();

        ready = true;

        filterButton = findViewById(R.id.filter_btn);
        filterButton.setOnClickListener(new ButtonClickListener(this, 6));
        // The filter button starts hidden and is shown only by a setFilterButtonVisible(true)
        // call.
        setFilterButtonVisible(false);

        //ایجاد اولین دکمه نوع معامله
        trimButtons(2);
        setSaveButtonVisible(false);

        CalmemexCreateBtnModel btn1 = CalmemexCreateBtnModel.getInstance()
                .setTitle(getString(R.string.select_trade_type));

        // The first button has no cancel action, so the trade type row cannot be removed.
        btn1.setOnClickListener(new TypeClickListener(this, btn1, 0))
                .setShowCancel(false);

        buttonModels.add(btn1);
        // The list was empty, so the new row is inserted at position 0.
        adapter.notifyItemInserted(buttonModels.size() - 1);
    }

    @Override
    public void onSuccessResponse(Object obj, String tag) {
        switch (tag) {
            case "shelf_calmemex":
                CalmemexManageResponseModel response = (CalmemexManageResponseModel) obj;
                if (response.getContent().isEdited()) {
                    // The last position is read before the new link is saved, so the calmemex goes
                    // to the end. If the last is 4, the new one gets 5.
                    int pos = CalmemexPosition.lastPosition(shelf.id);
                    shelf.zoonckans.add(calmemex);
                    shelf.zoonckans.c();

                    CalmemexPosition calmemexPosition = new CalmemexPosition();
                    calmemexPosition.position = pos + 1;
                    calmemexPosition.calmemexId = calmemex.id;
                    calmemexPosition.shelvesId = shelf.id;
                    calmemexPosition.save();

                    // The caller receives the local id, not the server id.
                    Intent intent = new Intent();
                    intent.putExtra("id", calmemex.id);

                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    AppUtils.showMessage(response.getMessage(),
                            this,
                            false,
                            null);
                }
                break;
            case "calmemex_create":
                CalmemexResponseModel r1 = (CalmemexResponseModel) obj;
                if (r1.getContent().getId() != null) {
                    // The server id is set before save so the stored row holds it. The save also
                    // gives calmemex.id, which the position record and the result intent use.
                    calmemex.serverId = (r1.getContent().getId());
                    calmemex.user.g(User.getCurrentUser().reference());
                    calmemex.save();

                    int pos = CalmemexPosition.lastPosition(shelf.id);

                    shelf.zoonckans.add(calmemex);
                    shelf.zoonckans.c();

                    CalmemexPosition calmemexPosition = new CalmemexPosition();
                    calmemexPosition.position = pos + 1;
                    calmemexPosition.calmemexId = calmemex.id;
                    calmemexPosition.shelvesId = shelf.id;
                    calmemexPosition.save();

                    Intent intent = new Intent();
                    intent.putExtra("id", calmemex.id);

                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    AppUtils.showMessage(r1.getMessage(),
                            this,
                            false,
                            null);
                }
                break;
        }
    }

    /****************************************************************
     **************************Method*******************************
     ****************************************************************/

    //بررسی وجود فیلتر تکراری در زمان انتخاب مقدار فیلتر
    public final boolean hasFilter(Calmemex calmemex, FilterModel item) {
        // Returns on the first match and is false for a calmemex with no filters. Keys containing
        // "." must match both min and max, while other keys match on min alone.
        for (CalmemexFilter f : calmemex.filters) {
            if (f.key.equals(item.getKey())) {
                if (item.getKey().contains(".")) {
                    if (item.getValue().getMinValue().equals(f.minValue) &&
                            item.getValue().getMaxValue().equals(f.maxValue)) {
                        return true;
                    }
                } else {
                    if (item.getValue().getMinValue().equals(f.minValue)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //بررسی تکراری بودن فیلتر
    public final boolean isDuplicateFilter(BaseInput model) {
        if (buttonModels.size() >= 2) {
            // Rows 0 and 1 are skipped because they are not filters. Any "date" filter already
            // present blocks every input whose parent is "date". Other inputs clash only on the
            // full key, such as "a.b" for parentKey "a" and key "b".
            for (int i = 2; i < buttonModels.size(); i++) {
                CalmemexCreateBtnModel m1 = buttonModels.get(i);
                if (m1.getFilter().getKey().equals(model.parentKey + "." + model.key)) {
                    return true;
                }
                if (m1.getFilter().getKey().equals("date")) {
                    if (model.parentKey.equals("date")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //ایجاد دکمه خالی برای اضافه کردن فیلتر
    public final CalmemexCreateBtnModel createFilterButton() {
        // The index is the current row count, which is where the button will sit once appended.
        // This method does not add it to the list.
        CalmemexCreateBtnModel btn = CalmemexCreateBtnModel.getInstance();
        btn.setIndex(buttonModels.size());

        btn.setOnCancelClickedListener(new CancelClickListener(this, btn, 1));

        return btn;
    }

    //ایجاد زمان کوم
    public final void createCalmemex() {
        List<FilterModel> filterModels = new ArrayList<>();
        calmemex.filters.clear();
        // Each filter row is sent to the controller and is also added to calmemex.filters, so the
        // saved calmemex carries the same filters.
        for (int i = 2; i < buttonModels.size(); i++) {
            filterModels.add(buttonModels.get(i).getFilter());
            calmemex.filters.add(buttonModels.get(i).getFilter().toCalmemexFilter());
        }
        controller.createCalmemex(calmemex, filterModels, shelf.serverId);
    }

    //نگهداشتن تعداد مشخصی از دکمه ها
    public final void trimButtons(int size) {
        // Rows are removed from the end. A size at or above the current count leaves the list
        // unchanged.
        while (buttonModels.size() > size) {
            buttonModels.remove(buttonModels.size() - 1);
        }

        // Several rows may have gone, so the whole adapter is refreshed. That is why the class
        // suppresses the NotifyDataSetChanged lint.
        adapter.notifyDataSetChanged();
    }

    //آپدیت متغیر فیلتر با مقدار جدید فیلتر
    public final void updateFilterText() {
        StringBuilder builder = new StringBuilder();
        // Each filter is followed by a space. With no filter rows the text becomes empty.
        for (int i = 2; i < buttonModels.size(); i++) {
            builder.append(buttonModels.get(i).getFilter().toCalmemexFilter().describe(calmemex.tradeType, false));
            builder.append(" ");
        }
        filterText.setText(builder.toString());
    }

    //تنظیم کردن نمایش یا عدم نمایش دکمه فیلتر
    public final void setFilterButtonVisible(boolean m) {
        // GONE is used, not INVISIBLE, so the hidden button takes no layout space.
        filterButton.setVisibility(m ? View.VISIBLE : View.GONE);
    }

    //تنظیم کردن نمایش یا عدم نمایش دکمه ثبت
    public final void setSaveButtonVisible(boolean m) {
        findViewById(R.id.save_btn).setVisibility(m ? View.VISIBLE : View.GONE);
    }
}
