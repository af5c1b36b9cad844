/*
 * For kind 3, marks the tapped template as the adapter's only checked row, sets it on
 * AppState.settings, saves and announces the change, then rebinds SettingsTheme's two presenters
 * so the previews show it.
 */
package r4;

import android.annotation.SuppressLint;

import be.AppState;

import com.calmemex.android.activity.settings.SettingsTheme;
import com.calmemex.android.database.FileItemTemplate;

import hd.ThemeListAdapter;

/** Template choices, by kind: 3 = SettingsTheme stores the picked template and redraws its previews. */
public final class ThemeSelectListener implements ThemeListAdapter.OnThemeSelectListener {
    private final SettingsTheme host;
    private final ThemeListAdapter adapter;
    private final int kind;

    public ThemeSelectListener(SettingsTheme host, ThemeListAdapter adapter, int kind) {
        this.host = host;
        this.adapter = adapter;
        this.kind = kind;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onThemeSelected(FileItemTemplate template, int position) {
        switch (kind) {
            case 3:
                // Compared by identity, so exactly the passed object stays checked and every other
                // row is cleared.
                for (FileItemTemplate item : adapter.items)
                    item.checked = item == template;
                AppState.settings.fileItemTemplate.setTarget(template);
                AppState.settings.save();
                AppState.notifyChanged();
                // The list position, not a template id, becomes themeId.
                host.themeId = position;
                adapter.notifyDataSetChanged();
                // Bound after the settings change, so the previews read the newly set template.
                host.fileItemPresenter.bindSettings(AppState.settings);
                host.fileItemRowPresenter.bindSettings(AppState.settings);
                break;
        }
    }
}
