package base.app.ui.menu;

import app.res.base.AppContext;

/**
 * An entry of a menu: icon (0 for none), text, the action run when it is tapped, and whether it
 * shows as checked.
 */
public class MenuItem {
    public final int icon;
    public final String text;
    public final Runnable action;
    public boolean checked;

    public MenuItem(int icon, String text, Runnable action) {
        this.icon = icon;
        this.text = text;
        this.action = action;
    }

    public MenuItem(int icon, int textId, Runnable action) {
        this(icon, AppContext.getString(textId), action);
    }

    public MenuItem(String text, Runnable action) {
        this(0, text, action);
    }
}
