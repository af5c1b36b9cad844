package listeners;

import android.view.View;

import com.calmemex.android.view.menu.MainMenu;

/** R8 lambda group: click listeners by kind; 4 is the main menu's target button, which opens the menu. */
public final class AppLockClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public AppLockClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4: {
                MainMenu menu = (MainMenu) host;
                menu.selectable = true;
                menu.transitionViews(menu.targetView, menu);
                break;
            }
            default:
                break;
        }
    }
}
