package app.res;

public class StringArrays {
    /**
     * The app's languages, set by MainActivity: the key of the default language, then the
     * language codes.
     */
    public static String[] appLanguageCodes = new String[]{};
}
