package app.res;

public class StringArrays {
    /**
     * It has length 0, so nothing can be stored into it and one instance serves every caller.
     */
    public static String[] EMPTY = new String[]{};
}
