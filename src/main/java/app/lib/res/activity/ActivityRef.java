package app.lib.res.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.documents.DocumentUtils;
import app.res.App;
import app.res.base.AppContext;
import app.res.base.BasePage;
import app.res.launch.ActivityLauncher;
import app.res.launch.PermissionHelper;

/**
 * The activity that holds the pages: it shows a new home page on creation, hands back presses
 * to the page on screen, and results to the launcher and the permission helper.
 */
public class ActivityRef extends Activity {
    public static Class<? extends BasePage> homePageClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.activity = this;
        DocumentUtils.currentActivity = this;
        DocumentUtils.foregroundActivity = this;
        App.getSettings();

        BasePage.pages.clear();
        BasePage.open(homePageClass);
    }

    /**
     * The page on screen goes back first; when it has nowhere to go the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (!BasePage.pages.lastElement().onBack())
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityLauncher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
