package fileform;

import android.widget.CompoundButton;

import com.calmemex.android.activity.file.File;

/** File form: a private file is not shared, so the share check is cleared and disabled while private is checked. */
public final class PrivateCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final File host;

    public PrivateCheckListener(File host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) host.shareCheck.setChecked(false);
        host.shareCheck.setEnabled(!checked);
    }
}
