package callbacks;

import com.calmemex.android.view.menu.MainMenu;

import mainmenu.MenuListAdapter;

/** R8 lambda group: item taps by kind; 7 is a main-menu item, which closes the menu on it. */
public final class DistrictCreateCallback implements MenuListAdapter.OnItemClickListener {
    public final Object host;
    public final int kind;

    public DistrictCreateCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        switch (kind) {
            case 7:
                ((MainMenu) host).selectPosition(position);
                break;
            default:
                break;
        }
    }
}
