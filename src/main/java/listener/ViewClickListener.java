package listener;

import android.content.Intent;
import android.view.View;

import com.calmemex.android.activity.Login;
import com.calmemex.android.fragment.NavigationMenu;

/** R8 lambda group: click listeners by kind; 1 is the drawer's new-account button: the login screen, for another account. */
public final class ViewClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ViewClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                NavigationMenu menu = (NavigationMenu) host;
                menu.startActivity(new Intent(menu.requireContext(), Login.class));
                break;
            }
            default:
                break;
        }
    }
}
