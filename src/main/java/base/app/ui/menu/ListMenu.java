package base.app.ui.menu;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.base.AppContext;

import com.callelin.folderserver.R;

import java.util.Vector;

/**
 * A popup list of menu items, under an optional title. A tap closes it and runs the item. With
 * an anchor it opens at the top end of the screen, where the pages keep their menu icon.
 */
public class ListMenu extends MenuView {
    public final String title;
    public final View anchor;
    public final Vector<MenuItem> items;

    public ListMenu(String title, View anchor, Vector<MenuItem> items) {
        this.title = title;
        this.anchor = anchor;
        this.items = items;
    }

    @Override
    public void build() {
        removeAllViews();
        if (title != null) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            addView(titleView);
        }
        for (MenuItem item : items) {
            View row = AppContext.getInflater().inflate(R.layout.appbase_popup_ci_opt_ic, this, false);
            ImageView icon = row.findViewById(R.id.appbase_iv_icon);
            if (item.icon != 0)
                icon.setImageResource(item.icon);
            else if (item.checked)
                icon.setImageResource(android.R.drawable.checkbox_on_background);
            ((TextView) row.findViewById(R.id.appbase_tv_text)).setText(item.text);
            row.findViewById(R.id.appbase_btn_option).setOnClickListener(v -> {
                dismiss();
                item.action.run();
            });
            addView(row);
        }
    }

    @Override
    public void show() {
        super.show();
        if (anchor != null)
            dialog.getWindow().setGravity(Gravity.TOP | Gravity.END);
    }
}
