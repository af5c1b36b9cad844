/*
 * Switches the preview to grid layout by passing FileItemType.GRID to the host SettingsTheme's
 * applyFileItemType.
 */
package cd;

import android.widget.CompoundButton;

import be.AppState;

import com.calmemex.android.activity.settings.SettingsTheme;
import com.calmemex.android.enums.FileItemType;

/** SettingsTheme's grid radio: checking it shows file items as a grid. */
public final class GridRadioChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsTheme host;

    public GridRadioChangeListener(SettingsTheme host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The listener also fires when the radio is unchecked, so only a check acts; missing
        // settings or a layout already on GRID skip the call.
        if (checked && AppState.settings != null && AppState.settings.fileItemType != FileItemType.GRID)
            host.applyFileItemType(FileItemType.GRID);
    }
}
