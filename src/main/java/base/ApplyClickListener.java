package base;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.calmemex.ShelvesCalmemexList;
import com.calmemex.android.activity.contact.ContactList;
import com.calmemex.android.activity.file.FileList;
import com.calmemex.android.database.Calmemex;

/**
 * R8 lambda group: click listeners by kind; 3 is a cell of ShelvesCalmemexList's grid (its tag is
 * the position): the add cell (-2000) opens CalmemexList, the phone-book cell (-3000) ContactList,
 * a list its files (FileList, by the extra "id").
 */
public final class ApplyClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ApplyClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                ShelvesCalmemexList list = (ShelvesCalmemexList) host;
                Calmemex calmemex = (Calmemex) list.zoonckans.get((Integer) view.getTag());
                if (calmemex.id == -2000L)
                    list.openCalmemexList();
                else if (calmemex.id == -3000L)
                    list.launcher.launch(new Intent(list, ContactList.class));
                else
                    list.launcher.launch(new Intent(list, FileList.class).putExtra("id", calmemex.id));
                break;
            }
            default:
                break;
        }
    }
}
