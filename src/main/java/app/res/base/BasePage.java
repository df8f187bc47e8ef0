package app.res.base;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lib.res.util.AppViews;
import base.app.ui.menu.ListMenu;
import base.app.ui.menu.MenuItem;

import com.callelin.folderserver.R;

import java.util.Vector;

/**
 * A page of the activity: a title row with icon, title and menu icon over a content area. The
 * menu lists menuItems, which start with Settings and About.
 */
public class BasePage extends LinearLayout {
    /**
     * The pages shown so far, the one on screen last.
     */
    public static final Vector<BasePage> pages = new Vector<>();

    public final Vector<MenuItem> menuItems = new Vector<>();

    public BasePage() {
        super(AppContext.getActivity());
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.appbase_page, this);

        menuItems.add(new MenuItem(R.drawable.ic_settings_1, R.string.title_settings, () -> open(AppViews.settingsCvClass)));
        menuItems.add(new MenuItem(0, R.string.title_about, () -> open(AppViews.aboutCvClass)));

        findViewById(R.id.appbase_iv_menu).setOnClickListener(v -> {
            ListMenu menu = new ListMenu(null, v, menuItems);
            menu.build();
            menu.show();
        });
    }

    /**
     * Builds a new page of the given class and shows it.
     */
    public static void open(Class<? extends BasePage> pageClass) {
        try {
            pageClass.getDeclaredConstructor().newInstance().show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void show() {
        pages.add(this);
        AppContext.getActivity().setContentView(this);
        refresh();
    }

    /**
     * A page refreshed while others are shown over it, such as the home page once a folder is
     * chosen, comes back on screen and the pages over it are dropped.
     */
    public void refresh() {
        int index = pages.indexOf(this);
        if (index != -1 && index != pages.size() - 1) {
            pages.setSize(index + 1);
            AppContext.getActivity().setContentView(this);
        }
    }

    /**
     * Returns to the page shown before this one; false when there is none.
     */
    public boolean onBack() {
        if (pages.size() < 2)
            return false;
        pages.remove(pages.size() - 1);
        BasePage previous = pages.lastElement();
        AppContext.getActivity().setContentView(previous);
        previous.refresh();
        return true;
    }

    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.appbase_tv_title)).setText(titleId);
    }

    public void setTitleIcon(int iconId) {
        ((ImageView) findViewById(R.id.appbase_iv_title_icon)).setImageResource(iconId);
    }

    public int getDisplayWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
