package mainmenu;

/** The type of MainMenu's onCheckedChangedListener field; nothing sets or calls it. */
public interface MenuCheckedChangedListener {
}
