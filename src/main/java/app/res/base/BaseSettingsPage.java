package app.res.base;

import android.widget.LinearLayout;

import app.res.App;

import com.callelin.folderserver.R;

/**
 * Settings page: buildView() runs once, when the page is built, and the settings are saved when
 * the page is left.
 */
public class BaseSettingsPage extends BasePage {

    public BaseSettingsPage() {
        buildView();
    }

    /**
     * Sets the title and adds the appbase_ll_additional_settings area that subclasses fill.
     */
    public void buildView() {
        setTitleIcon(R.drawable.ic_settings_1);
        setTitle(R.string.title_settings);
        LinearLayout content = findViewById(R.id.appbase_ll_content);
        inflate(getContext(), R.layout.appbase_settings, content);
    }

    @Override
    public boolean onBack() {
        App.getSettings().save();
        return super.onBack();
    }
}
