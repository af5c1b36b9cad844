package fileform;

import android.view.View;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.lib.materialIcons.MaterialIconView;

/** File form: the name field's icon turns saving the customer to the phone's contacts on or off. */
public final class ContactIconClickListener implements View.OnClickListener {
    public final File host;
    public final MaterialIconView icon;

    public ContactIconClickListener(File host, MaterialIconView icon) {
        this.host = host;
        this.icon = icon;
    }

    @Override
    public final void onClick(View view) {
        host.toggleShareIcon(icon);
    }
}
