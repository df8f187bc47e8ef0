/*
 * Small string helpers; a null argument to concatStrings or startBuilder yields the text null.
 */
package app.text;

import app.res.base.AppContext;

public class StringUtils {
    public static String concatStrings(String str1, String str2){
        return str1 + str2;
    }

    /**
     * Appends to sb in place, so the returned string also includes sb's earlier contents.
     */
    public static String appendResourceString(int resId, StringBuilder sb){
        sb.append(AppContext.getString(resId));
        return sb.toString();
    }

    public static StringBuilder startBuilder(String text){
        return new StringBuilder().append(text);
    }
}
