package app.lib.res.util;

import app.res.base.BasePage;

/**
 * The pages that the base menu's Settings and About entries open.
 */
public class AppViews {
    public static Class<? extends BasePage> settingsCvClass;
    public static Class<? extends BasePage> aboutCvClass;

    public static void setSettingsCvClass(Class<? extends BasePage> settingsCvClass) {
        AppViews.settingsCvClass = settingsCvClass;
    }

    public static void setAboutCvClass(Class<? extends BasePage> aboutCvClass) {
        AppViews.aboutCvClass = aboutCvClass;
    }
}
