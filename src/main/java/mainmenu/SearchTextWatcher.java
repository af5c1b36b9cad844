package mainmenu;

import android.text.Editable;
import android.text.TextWatcher;

import com.calmemex.android.lib.materialIcons.MaterialIconView;
import com.calmemex.android.view.menu.MainMenu;

/** The main menu's search box: the icon shows a cross while there is text, else the magnifier. */
public final class SearchTextWatcher implements TextWatcher {
    public final MainMenu menu;
    public final MaterialIconView icon;

    public SearchTextWatcher(MainMenu menu, MaterialIconView icon) {
        this.menu = menu;
        this.icon = icon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        icon.setIcon(s.length() > 0 ? "F0156" : "F0349");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
