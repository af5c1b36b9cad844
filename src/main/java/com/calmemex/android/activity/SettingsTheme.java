/*
 * Lets the user preview and change how file items look: the theme template, row or grid layout,
 * corner radius, text size and the starting-door option. Two ItemStyler previews, one per layout,
 * are styled from AppState.settings, and only the one matching the chosen layout is visible.
 * applyLargeItems and applyFileItemType write to settings when they are loaded, save them and call
 * AppState.apply(). onCreate calls both once so the previews and stored flags match the current
 * values before the text-size listener is attached.
 */
package com.calmemex.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.database.FileItemTemplate;
import com.calmemex.android.enums.FileItemType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;

import java.util.ArrayList;

import storage.DatabaseHelper;

import task.ListTaskHandler;

import state.AppState;

import style.ItemStyler;

import ui.BaseActivity;
import ui.CheckedChangeListener;
import ui.CornersSeekListener;
import ui.DoorCheckedListener;
import ui.ButtonClickListener;
import ui.GridCheckedListener;
import ui.TextSizeSeekListener;

import adapter.ThemeListAdapter;

public class SettingsTheme extends BaseActivity {
    @Override
    public void applyTheme() {
        super.applyTheme();

        var theme = AppState.theme;

        ((MaterialIconView) findViewById(R.id.font_ic)).setColor(Color.parseColor(theme.primaryMedium));
        ((MaterialIconView) findViewById(R.id.theme_ic)).setColor(Color.parseColor(theme.primaryMedium));
        ((MaterialIconView) findViewById(R.id.corner_radius_ic)).setColor(Color.parseColor(theme.primaryMedium));
        ((MaterialIconView) findViewById(R.id.door_ic)).setColor(Color.parseColor(theme.primaryMedium));
    }

    /**
     * A width of 0 with a weight lets the parent share out the space: progress 0 or 1 gives weight
     * 0.5 and largeFileItems false, while progress 2 or 3 gives weight 1 and true. Only the first
     * child of the grid preview receives the new params.
     */
    public final void applyLargeItems(int progress) {
        var itemLayoutParams = new LinearLayoutCompat.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.weight = (progress < 2 ? 0.5F : 1);
        boolean b = progress >= 2;

        var settings = AppState.settings;
        // With no settings loaded nothing is stored, but AppState.apply() and the preview update
        // still run.
        if (settings != null) {
            settings.largeFileItems = b;
            settings.save();
        }
        AppState.apply();

        ((LinearLayoutCompat) findViewById(R.id.file_item)).getChildAt(0).setLayoutParams(
                itemLayoutParams
        );
    }

    public final void applyFileItemType(FileItemType type) {
        var settings = AppState.settings;
        if (settings != null) {
            settings.fileItemType = type;
            settings.save();
        }
        AppState.apply();
        // Both radios are set explicitly so exactly one is checked; GRID shows the file_item
        // preview and ROW shows file_item_row.
        rowFileItemRadio.setChecked(type == FileItemType.ROW);
        gridFileItemRadio.setChecked(type == FileItemType.GRID);
        findViewById(R.id.file_item).setVisibility(type == FileItemType.GRID ? View.VISIBLE : View.GONE);
        findViewById(R.id.file_item_row).setVisibility(type == FileItemType.GRID ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_theme);
        applyTheme();

        var settings = AppState.settings;

        // Converts the template id to a zero-based index by subtracting one: id 3 gives 2.
        selectedThemeIndex = (int) (AppState.template.id - 1L);

        gridItemStyler = new ItemStyler();
        // Each styler is attached to its preview, reset, then given the current settings.
        gridItemStyler.attach(findViewById(R.id.file_item));
        gridItemStyler.reset();
        gridItemStyler.apply(settings);

        rowItemStyler = new ItemStyler();
        rowItemStyler.attach(findViewById(R.id.file_item_row));
        rowItemStyler.reset();
        rowItemStyler.apply(settings);

        rowFileItemRadio = (AppCompatRadioButton) findViewById(R.id.row_file_item_rd);
        gridFileItemRadio = (AppCompatRadioButton) findViewById(R.id.grid_file_item_rd);
        rowFileItemRadio.setOnCheckedChangeListener(new CheckedChangeListener(this, 2));
        gridFileItemRadio.setOnCheckedChangeListener(new GridCheckedListener(this, 2));
        // Any type other than ROW, including null, is treated as GRID. The radio listeners are
        // already attached here, so the setChecked calls inside may invoke them.
        applyFileItemType(settings.fileItemType == FileItemType.ROW ? FileItemType.ROW : FileItemType.GRID);
        ((CardView) findViewById(R.id.file_item).findViewById(R.id.card_view)).setUseCompatPadding(true);

        var arr = (ArrayList<FileItemTemplate>) DatabaseHelper.getAll(FileItemTemplate.class);
        var theme = AppState.template;

        // Flags the current template as checked; the loop stops at the first matching id, so this
        // step flags at most one entry.
        for (FileItemTemplate obj : arr) {
            if (obj.id == theme.id) {
                obj.checked = true;
                break;
            }
        }

        var adapter = new ThemeListAdapter(arr);
        adapter.listener = new ListTaskHandler(this, adapter, 7);

        RecyclerView themeList = (RecyclerView) findViewById(R.id.theme_list);
        // Themes scroll horizontally in database order.
        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        themeList.setAdapter(adapter);
        ZTextView cornerSize = (ZTextView) findViewById(R.id.corners_value);
        cornerSize.setText(String.valueOf(AppState.settings.fileItemCorners));
        AppCompatSeekBar seekBar = (AppCompatSeekBar) findViewById(R.id.corners_seek_bar);
        // The corner radius bar spans 0 to 20, and the label shows the stored number.
        seekBar.setMax(20);
        seekBar.setProgress(AppState.settings.fileItemCorners);
        seekBar.setOnSeekBarChangeListener(new CornersSeekListener(this, cornerSize));
        ZTextView textSize = (ZTextView) findViewById(R.id.text_size_value);
        textSize.setText(AppState.settings.fileItemTextSize.getDefinition().title);
        AppCompatSeekBar textSeekBar = (AppCompatSeekBar) findViewById(R.id.text_size_seek_bar);
        // Text size has four steps, 0 to 3. The stored value is cast to int and lowered by one, so
        // a value of 3 puts the bar at 2, which applyLargeItems below turns into weight 1 and
        // large items.
        textSeekBar.incrementProgressBy(1);
        textSeekBar.setMax(3);
        textSeekBar.setProgress((int) AppState.settings.fileItemTextSize.getValue() - 1);
        // Runs before the listener is attached, so the initial state is applied and saved without
        // going through TextSizeSeekListener.
        applyLargeItems(textSeekBar.getProgress());
        textSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this, textSize));

        var doorSwitch = (SwitchCompat) findViewById(R.id.door_switch);
        doorSwitch.setChecked(AppState.settings.openStartingDoor);
        doorSwitch.setOnCheckedChangeListener(DoorCheckedListener.INSTANCE);
        // The open_door row's click listener receives the switch itself.
        findViewById(R.id.open_door).setOnClickListener(new ButtonClickListener(doorSwitch, 5));
    }

    public AppCompatRadioButton rowFileItemRadio;
    public AppCompatRadioButton gridFileItemRadio;
    public int selectedThemeIndex;
    /**
     * rowItemStyler styles file_item_row and gridItemStyler styles file_item.
     */
    public ItemStyler rowItemStyler, gridItemStyler;

    public static final int DEFAULT_MODE = 0;
}
