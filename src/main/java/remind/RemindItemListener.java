package remind;

import android.content.Intent;

import adapters.RemindAdapter;

import com.calmemex.android.activity.taskAndNote.Remind;
import com.calmemex.android.activity.taskAndNote.RemindList;

import callbacks.CloseAnimationEndListener;

/** A tapped note opens in the note editor; its result reloads the list as a new note's does. */
public class RemindItemListener implements RemindAdapter.ItemListener {

    public final RemindList host;

    public RemindItemListener(RemindList host) {
        this.host = host;
    }

    @Override
    public void onItemClick(int position) {
        if (position < 0 || position >= host.reminds.size())
            return;
        Intent intent = new Intent(host, Remind.class);
        intent.putExtra("id", host.reminds.get(position).id);
        host.launcher.launch(intent, new CloseAnimationEndListener(host, 4));
    }
}
