/*
 * Wraps link and label in an anchor-tag string; a null argument becomes the text null.
 */
package app.res;

public class HtmlUtils {
    public static String makeLink(String link, String label){
        StringBuilder sb = new StringBuilder();
        return sb.append("<a href=\"").append(link).append("\">").append(label).append("</a>").toString();
    }
}
