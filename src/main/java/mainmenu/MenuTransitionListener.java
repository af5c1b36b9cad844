package mainmenu;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

import com.calmemex.android.view.menu.MainMenu;

/**
 * Ends a main-menu transition: the next one may start; once the menu is hidden again it stops
 * taking selections and the chosen item (if any) goes to the item listener.
 */
public final class MenuTransitionListener extends androidx.transition.TransitionListenerAdapter {
    public final MainMenu menu;

    public MenuTransitionListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onTransitionEnd(@NonNull Transition transition) {
        menu.transitioning = false;
        if (menu.getVisibility() == View.VISIBLE)
            return;
        menu.selectable = false;
        if (menu.selectedIndex >= 0 && menu.onItemSelectedListener != null)
            menu.onItemSelectedListener.onItemSelected(menu.selectedIndex);
    }
}
