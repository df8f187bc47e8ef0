package app.res;

import android.content.Context;
import android.content.SharedPreferences;

import app.res.base.AppContext;

/**
 * The app's settings object. One instance of settingsClass is created on first use and loaded
 * from the shared preferences; save() writes it back.
 */
public abstract class App {
    public static Class<? extends App> settingsClass;
    public static App instance;

    public static App getSettings() {
        if (instance == null) {
            try {
                instance = settingsClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            instance.loadFromPrefs(preferences());
        }
        return instance;
    }

    public void save() {
        SharedPreferences.Editor editor = preferences().edit();
        saveToPrefs(editor);
        editor.apply();
    }

    private static SharedPreferences preferences() {
        return AppContext.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public abstract void saveToPrefs(SharedPreferences.Editor e);

    public abstract void loadFromPrefs(SharedPreferences prefs);
}
