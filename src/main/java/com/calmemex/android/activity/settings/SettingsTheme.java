/*
 * Lets the user change how file items look and previews the result on the same screen. Two
 * FileItemPresenter previews, one grid and one row, are bound to AppState.settings. The radio
 * buttons, theme list, corner and text-size seek bars and the door switch each pass changes to
 * their own listener. applyFileItemType and applyFileItemSize write a choice into
 * AppState.settings, save it, call AppState.notifyChanged and update the preview; onCreate runs
 * each once with the stored values.
 */
package com.calmemex.android.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.AppState;

import ce.FileItemPresenter;

import cd.CornerSeekBarListener;
import cd.DoorSwitchChangeListener;
import cd.GridRadioChangeListener;
import cd.RowRadioChangeListener;
import cd.TextSizeSeekBarListener;

import com.calmemex.android.R;
import com.calmemex.android.database.ApplicationTheme;
import com.calmemex.android.database.FileItemTemplate;
import com.calmemex.android.enums.FileItemType;
import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.control.ZTextView;

import de.GridLayoutRecorder;
import de.RowLayoutRecorder;

import hd.ThemeListAdapter;

import md.BaseEntity;

import r4.ThemeSelectListener;

import java.util.ArrayList;

import base.BaseActivity;
import wc.DoneClickListener;

public class SettingsTheme extends BaseActivity {

    public static final int defaultThemePosition = 0;

    /**
     * Presenters over file_item and file_item_row; applyFileItemType keeps only the one matching
     * the chosen layout visible.
     */
    public FileItemPresenter fileItemPresenter, fileItemRowPresenter;
    public AppCompatRadioButton rowRadio, gridRadio;

    public int themeId;

    /**
     * Runs the base theming, then tints the four section icons with the theme's primaryMedium
     * color. Color.parseColor throws IllegalArgumentException if that string isn't a valid color.
     */
    @Override
    public final void applyTheme() {
        super.applyTheme();

        ApplicationTheme theme = AppState.theme;
        ((MaterialIconView) findViewById(R.id.font_ic)).setColor(Color.parseColor(theme.primaryMedium));
        ((MaterialIconView) findViewById(R.id.theme_ic)).setColor(Color.parseColor(theme.primaryMedium));
        ((MaterialIconView) findViewById(R.id.corner_radius_ic)).setColor(Color.parseColor(theme.primaryMedium));
        ((MaterialIconView) findViewById(R.id.door_ic)).setColor(Color.parseColor(theme.primaryMedium));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_theme);

        // Index of the current template, one below its id: a template with id 3 gives 2.
        themeId = (int) (AppState.fileItemTemplate.id - 1);

        fileItemPresenter = new FileItemPresenter();
        fileItemPresenter.attach(findViewById(R.id.file_item));
        fileItemPresenter.init();
        fileItemPresenter.bindSettings(AppState.settings);

        fileItemRowPresenter = new FileItemPresenter();
        fileItemRowPresenter.attach(findViewById(R.id.file_item_row));
        fileItemRowPresenter.init();
        fileItemRowPresenter.bindSettings(AppState.settings);

        rowRadio = findViewById(R.id.row_file_item_rd);
        gridRadio = findViewById(R.id.grid_file_item_rd);

        // The listeners are attached before applyFileItemType runs, so its setChecked calls reach
        // them whenever a radio's state actually changes.
        rowRadio.setOnCheckedChangeListener(new RowRadioChangeListener(this));
        gridRadio.setOnCheckedChangeListener(new GridRadioChangeListener(this));
        // Any stored type other than ROW, null included, is shown as GRID.
        applyFileItemType(AppState.settings.fileItemType != FileItemType.ROW
                ? FileItemType.GRID
                : FileItemType.ROW);

        ((CardView) findViewById(R.id.file_item)
                .findViewById(R.id.card_view)).setUseCompatPadding(true);

        // Flags the template whose id matches the current one so the list can show it as selected.
        // The loop stops at the first match; if none matches, no item is flagged.
        ArrayList<FileItemTemplate> entities = (ArrayList<FileItemTemplate>) BaseEntity.getAll(FileItemTemplate.class);

        FileItemTemplate theme = AppState.fileItemTemplate;
        for (FileItemTemplate fileItemTemplate : entities) {
            if (fileItemTemplate.id == theme.id) {
                fileItemTemplate.checked = true;
                break;
            }
        }

        ThemeListAdapter adapter = new ThemeListAdapter(entities);
        adapter.listener = new ThemeSelectListener(this, adapter, 3);

        RecyclerView recyclerView = findViewById(R.id.theme_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        ZTextView cornersValue = findViewById(R.id.corners_value);
        cornersValue.setText(String.valueOf(AppState.settings.fileItemCorners));

        AppCompatSeekBar cornersSeekBar = findViewById(R.id.corners_seek_bar);
        // Corner radius runs from 0 to 20 and starts at the stored value, which cornersValue also
        // shows.
        cornersSeekBar.setMax(20);
        cornersSeekBar.setProgress(AppState.settings.fileItemCorners);
        cornersSeekBar.setOnSeekBarChangeListener(new CornerSeekBarListener(this, cornersValue));

        ZTextView textSizeValue = findViewById(R.id.text_size_value);
        textSizeValue.setText(AppState.settings.fileItemTextSize.getTarget().title);

        // Four steps, 0 to 3, each one below the stored size's id: id 1 gives progress 0 and id 4
        // gives 3. applyFileItemSize runs once with that progress before the listener is attached.
        AppCompatSeekBar textSizeSeekBar = findViewById(R.id.text_size_seek_bar);
        textSizeSeekBar.incrementProgressBy(1);
        textSizeSeekBar.setMax(3);
        textSizeSeekBar.setProgress((int) AppState.settings.fileItemTextSize.getTargetId() - 1);
        applyFileItemSize(textSizeSeekBar.getProgress());
        textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this, textSizeValue));

        SwitchCompat doorSwitch = findViewById(R.id.door_switch);
        doorSwitch.setChecked(AppState.settings.openStartingDoor);
        doorSwitch.setOnCheckedChangeListener(DoorSwitchChangeListener.INSTANCE);
        findViewById(R.id.open_door).setOnClickListener(new DoneClickListener(doorSwitch, 2));
    }

    /**
     * Saves the type only when settings exist but notifies AppState either way. It then syncs both
     * radios, shows the matching preview and records the layout with the row or grid recorder.
     */
    public final void applyFileItemType(FileItemType fileItemType) {

        if (AppState.settings != null) {
            AppState.settings.fileItemType = fileItemType;
            AppState.settings.save();
        }

        AppState.notifyChanged();

        rowRadio.setChecked(fileItemType == FileItemType.ROW);
        gridRadio.setChecked(fileItemType == FileItemType.GRID);

        findViewById(R.id.file_item).setVisibility(fileItemType == FileItemType.GRID ? View.VISIBLE : View.GONE);
        findViewById(R.id.file_item_row).setVisibility(fileItemType == FileItemType.GRID ? View.GONE : View.VISIBLE);

        if (fileItemType == FileItemType.ROW)
            RowLayoutRecorder.record();
        else
            GridLayoutRecorder.record();
    }

    /**
     * Positions 2 and 3 count as large, giving weight 1 and largeFileItems true; positions 0 and 1
     * give weight 0.5 and false. With a width of 0, the weight decides how wide the first child of
     * file_item is, and the cast below needs file_item to be a LinearLayoutCompat.
     */
    public final void applyFileItemSize(int position) {
        LinearLayout.LayoutParams params = new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = position >= 2 ? 1f : 0.5f;

        if (AppState.settings != null) {
            AppState.settings.largeFileItems = position >= 2;
            AppState.settings.save();
        }

        AppState.notifyChanged();

        ((LinearLayoutCompat) findViewById(R.id.file_item))
                .getChildAt(0)
                .setLayoutParams(params);
    }

}
