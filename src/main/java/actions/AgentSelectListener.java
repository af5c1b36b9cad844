package actions;

import com.calmemex.android.activity.file.File;

import dialogs.FilterDataLoader;

/** Told the entry picked in a list dialog; kind picks the case, host is cast per case. */
public final class AgentSelectListener implements FilterDataLoader.Listener {
    public final Object host;
    public final FilterDataLoader menu;
    public final int kind;

    public AgentSelectListener(Object host, FilterDataLoader menu, int kind) {
        this.host = host;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(String title, String key) {
        switch (kind) {
            case 4: {
                // File form: the picked agent ("0" the manager) is sent with the file.
                File file = (File) host;
                file.agentServerId = key;
                file.agentListButton.setText(title);
                break;
            }
            default:
                break;
        }
    }
}
