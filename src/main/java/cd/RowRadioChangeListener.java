/*
 * Switches the preview to row layout by passing FileItemType.ROW to the host SettingsTheme's
 * applyFileItemType.
 */
package cd;

import android.widget.CompoundButton;

import be.AppState;

import com.calmemex.android.activity.settings.SettingsTheme;
import com.calmemex.android.enums.FileItemType;

/** SettingsTheme's row radio: checking it shows file items as rows. */
public final class RowRadioChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsTheme host;

    public RowRadioChangeListener(SettingsTheme host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The listener also fires when the radio is unchecked, so only a check acts; missing
        // settings or a layout already on ROW skip the call.
        if (checked && AppState.settings != null && AppState.settings.fileItemType != FileItemType.ROW)
            host.applyFileItemType(FileItemType.ROW);
    }
}
