/*
 * Applies SettingsTheme's corner radius bar as it moves. Each progress value is shown in the
 * label, written to the shared settings and saved, and then both file item presenters rebind to
 * draw the new corners.
 */
package cd;

import android.widget.SeekBar;

import be.AppState;

import com.calmemex.android.activity.settings.SettingsTheme;
import com.calmemex.android.view.control.ZTextView;

/** SettingsTheme's corner radius bar: the value is shown, stored and the previews redrawn. */
public final class CornerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final SettingsTheme host;
    private final ZTextView value;

    public CornerSeekBarListener(SettingsTheme host, ZTextView value) {
        this.host = host;
        this.value = value;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        value.setText(String.valueOf(progress));
        AppState.settings.fileItemCorners = progress;
        AppState.settings.save();
        // This runs for every step of the bar, including when fromUser is false, so each step
        // saves the settings.
        AppState.notifyChanged();
        host.fileItemPresenter.bindSettings(AppState.settings);
        host.fileItemRowPresenter.bindSettings(AppState.settings);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
