package app.base.res.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.lib.res.util.AppInfo;
import app.res.base.BasePage;

import com.callelin.folderserver.R;

/**
 * About page: the app's name and version, and the rows that link to the app's pages.
 */
public class AboutView extends BasePage {

    public AboutView() {
        setTitle(R.string.title_about);
        LinearLayout content = findViewById(R.id.appbase_ll_content);
        inflate(getContext(), R.layout.appbase_about, content);
        ((TextView) findViewById(R.id.appbase_tv_app_version)).setText(getContext().getString(R.string.version_x, AppInfo.version));
    }
}
