/*
 * Sets the app framework's shared static hooks: which classes act as home page, settings store,
 * settings view and about view, plus build info and the selectable language codes.
 */
package com.callelin.folderserver;

import app.res.App;
import app.res.StringArrays;
import app.lib.res.activity.ActivityRef;
import app.lib.res.util.AppInfo;
import app.lib.res.util.AppViews;
import app.assets.Settings;
import app.settings.ui.AppBaseView;
import app.settings.ui.FolderPage;
import app.settings.ui.SettingsPage;

public class MainActivity extends ActivityRef
{
    /**
     * Runs once when the class is loaded, so these assignments are in place before any activity
     * instance exists.
     */
    static
    {
        ActivityRef.homePageClass = FolderPage.class;
        App.settingsClass = Settings.class;
        AppViews.setSettingsCvClass(SettingsPage.class);
        AppViews.setAboutCvClass(AppBaseView.class);

        AppInfo.setBuild("1.3.5", 1717067579341L);
        // first entry is the key of the default language, the rest are language codes
        StringArrays.appLanguageCodes = new String[]{"appLanguageCodeDefault", "bg", "de", "en", "es", "fr",
              "it", "pl", "pt", "ro", "ru", "tr", "uk"};
    }
}
