package base.app.ui;

/**
 * One public field for each of the app's theme styles, named after it.
 */
public class ThemeStyles {
    public static int AppTheme;
}
