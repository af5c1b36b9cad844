/*
 * Maps the seek bar's progress to a stored FileItemTextSize record, saves it into the settings and
 * redraws the host's two previews with it.
 */
package cd;

import android.widget.SeekBar;

import be.AppState;

import com.calmemex.android.activity.settings.SettingsTheme;
import com.calmemex.android.database.FileItemTextSize;
import com.calmemex.android.view.control.ZTextView;

import md.BaseEntity;

/** SettingsTheme's text size bar: progress p picks the text size with id p + 1, stored with the item width it implies. */
public final class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final SettingsTheme host;
    private final ZTextView value;

    public TextSizeSeekBarListener(SettingsTheme host, ZTextView value) {
        this.host = host;
        this.value = value;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ids start at 1 and progress at 0, so progress 0 looks up id 1 and progress 2 looks up id
        // 3; a missing record changes nothing.
        FileItemTextSize size = BaseEntity.findById(progress + 1, FileItemTextSize.class);
        if (size == null)
            return;
        value.setText(size.title);
        // The size is saved before the presenters rebind, because bindSettings reads it back from
        // the settings' fileItemTextSize target.
        AppState.settings.fileItemTextSize.setTarget(size);
        AppState.settings.save();
        // applyFileItemSize gets the raw progress, not the id.
        host.applyFileItemSize(progress);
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
