package mainmenu;

import java.util.List;

/** Hears the words typed in the main menu's search box. */
public interface OnSearchListener {
    void onSearch(List<String> terms);
}
