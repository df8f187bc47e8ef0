package app.res.base;

import android.view.LayoutInflater;

import app.lib.res.activity.ActivityRef;

/**
 * The running activity and the lookups that the pages and the server make through it.
 */
public class AppContext {
    public static ActivityRef activity;

    public static ActivityRef getActivity() {
        return activity;
    }

    public static String getString(int resId) {
        return activity.getString(resId);
    }

    public static LayoutInflater getInflater() {
        return activity.getLayoutInflater();
    }

    /**
     * Language code of the activity's current locale, such as "en" or "ru".
     */
    public static String getAppLanguage() {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
