package cd;

import android.widget.CompoundButton;

import be.AppState;

/** SettingsTheme's door switch: whether the program opens on its starting door, stored at once. */
public final class DoorSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static final DoorSwitchChangeListener INSTANCE = new DoorSwitchChangeListener();

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppState.settings.openStartingDoor = checked;
        AppState.settings.save();
        AppState.notifyChanged();
    }
}
