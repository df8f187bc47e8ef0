package base.app.ui.menu;

import android.app.Dialog;
import android.widget.LinearLayout;

import app.res.base.AppContext;

/**
 * A popup whose views are made by build() and shown in a dialog by show().
 */
public abstract class MenuView extends LinearLayout {
    public Dialog dialog;

    public MenuView() {
        super(AppContext.getActivity());
        setOrientation(VERTICAL);
    }

    public abstract void build();

    public void show() {
        dialog = new Dialog(getContext());
        dialog.setContentView(this);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
