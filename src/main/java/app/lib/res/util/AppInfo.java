package app.lib.res.util;

/**
 * The build shown on the about page.
 */
public class AppInfo {
    public static String version;
    public static long buildTime;

    public static void setBuild(String version, long buildTime) {
        AppInfo.version = version;
        AppInfo.buildTime = buildTime;
    }
}
