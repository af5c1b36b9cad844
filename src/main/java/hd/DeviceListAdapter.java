/*
 * Shows SettingsDevices' devices in item_device rows and sends removal requests through the host's
 * accountController. Each row shows the device's icon when it has one, its system and model, and a
 * date text worked out against targetDeviceId. The remove button passes the row's position, the
 * device's server id and platform, and the current user's root server id. In the host's show mode
 * it also passes the target device id, otherwise null.
 */
package hd;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmemex.android.R;
import com.calmemex.android.activity.settings.SettingsDevices;
import com.calmemex.android.api.account.DeviceModel;
import com.calmemex.android.database.User;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

import java.util.ArrayList;

/**
 * The devices of SettingsDevices: icon, system and model, last seen, and a remove button that asks
 * the server through the screen's controller (the screen drops the row when the answer comes).
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceHolder> {

    public static final class DeviceHolder extends RecyclerView.ViewHolder {
        DeviceHolder(View view) {
            super(view);
        }
    }

    public final SettingsDevices host;
    public final ArrayList devices;
    /**
     * Set by the screen. It is used both for each row's date text and, in show mode, as the target
     * of a removal.
     */
    public String targetDeviceId;

    public DeviceListAdapter(SettingsDevices host, ArrayList devices) {
        this.host = host;
        this.devices = devices;
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        DeviceModel device = (DeviceModel) devices.get(position);
        View view = holder.itemView;
        String icon = device.getIcon();
        // Without an icon value the icon view is left as it was.
        if (icon != null)
            ((MaterialIconView) view.findViewById(R.id.icon)).setIcon(icon);
        ((TextView) view.findViewById(R.id.title)).setText(device.getOsAndModel());
        ((TextView) view.findViewById(R.id.date)).setText(device.getDate(targetDeviceId));
        View remove = view.findViewById(R.id.remove);
        ((MaterialIconView) remove).setIcon("F01B4");
        remove.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            // NO_POSITION means the row is no longer bound, for example while it is being removed.
            // The press is then dropped instead of sending a request with an invalid index.
            if (at != RecyclerView.NO_POSITION)
                host.accountController.removeDevice(at, device.getServerId(), device.getPlatform(),
                        User.getCurrentUser().getRootServerId(), host.showMode ? targetDeviceId : null);
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
