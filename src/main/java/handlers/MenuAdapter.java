package handlers;

/** Told which main-menu item was chosen (MainMenu.setOnItemSelected). */
public interface MenuAdapter {
    void onItemSelected(int position);
}
