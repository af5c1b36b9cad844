package clicklisteners;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.Login;
import com.calmemex.android.dialog.activity.FileSearch;

/** Click listeners whose case is picked by kind; host is cast per case. */
public final class NewAccountClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public NewAccountClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Login's new-account button logs in with no account, as an empty account list does.
                ((Login) host).loginWithAccount(null);
                break;
            case 2: {
                // The code search dialog's advanced search: the file search opens on its filter page.
                FileSearch dialog = (FileSearch) host;
                Intent intent = new Intent(dialog, com.calmemex.android.activity.file.FileSearch.class);
                intent.putExtra("start-filters", true);
                dialog.startActivity(intent);
                dialog.finish();
                break;
            }
            default:
                break;
        }
    }
}
