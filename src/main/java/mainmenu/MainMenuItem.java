package mainmenu;

/** One entry of the main menu: an icon code, its colour and its name. */
public class MainMenuItem {
    public String iconName;
    public int colorRes;
    public String name;
}
