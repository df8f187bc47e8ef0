/*
 * Static helpers for Storage Access Framework queries against a ContentResolver, activity theme
 * and color handling, URL, Base64 and XML text conversion, HTTP response header assembly,
 * localized error messages, and stream copying into zip archives or up to a byte count or
 * delimiter. Each query helper opens a one-column cursor, reads its first row and closes it in
 * finally, turning any failure into a default. The theme helpers classify a style as light or dark
 * by comparing the averaged RGB brightness of its colorBackground and colorForeground.
 * getInstallerPackageName and startService read the static Activity fields declared further down,
 * while buildHttpHeaders and the error builders read AppContext instead.
 */
package app.documents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.assets.RingBuffer;
import app.storage.StorageFile;
import base.app.ui.ThemeStyles;
import app.res.ViewIds;
import app.res.base.AppContext;
import base.app.ui.menu.ListMenu;
import base.app.ui.menu.MenuItem;
import base.app.ui.menu.MenuView;
import app.res.text.TextChangeHandler;
import app.text.StringUtils;

import com.callelin.folderserver.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DocumentUtils{

    /**
     * Both checks must pass: the caller or this app needs a read grant on the Uri, and the
     * provider must report a non-empty MIME type. Directories pass too, because their type is
     * Document.MIME_TYPE_DIR.
     */
    public static boolean canReadDocument(Context context, Uri documentUri){
        //Check permission.
        if(context.checkCallingOrSelfUriPermission(documentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION) !=
                PackageManager.PERMISSION_GRANTED){
            return false;
        }

        //Check mime type.
        String mimeType = getMimeType(context, documentUri);
        if(TextUtils.isEmpty(mimeType)){
            return false;
        }

        return true;
    }

    /**
     * True only for a known, non-directory MIME type; a failed query yields null here, so a
     * missing document reports false.
     */
    public static boolean isRegularFile(Context context, Uri uri){
        String mimeType = getMimeType(context, uri);
        return !Document.MIME_TYPE_DIR.equals(mimeType) && !TextUtils.isEmpty(mimeType);
    }

    @SuppressWarnings("deprecation")
    public static String getInstallerPackageName(){
        // Reads the shared foregroundActivity field, so it reports on whichever activity was
        // stored there last.
        final Activity context = foregroundActivity;
        final PackageManager pm = context.getPackageManager();
        if(pm == null){
            return null;
        }
        final String thisPackageName = context.getPackageName();
        if(thisPackageName == null){
            return null;
        }
        String installer = null;
        try{
            // Below API 30 the deprecated PackageManager call is used; from API 30 the initiating
            // package comes from InstallSourceInfo. Any exception, such as the package not being
            // found, leaves installer null.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                installer = pm.getInstallerPackageName(thisPackageName);
            }
            else{
                installer = pm.getInstallSourceInfo(thisPackageName).getInitiatingPackageName();
            }
        }
        catch(Exception e){
        }

        return installer;
    }

    /**
     * Maps the boolean to the mode letters that getThemeNames filters on: 'l' for light and 'd'
     * for dark.
     */
    public static String[] getThemeNamesForMode(Activity activity, boolean light){
        return getThemeNames(activity, light ? 'l' : 'd');
    }

    /**
     * Candidates are the public fields of ThemeStyles, each resolved by name to a style resource.
     * A style is skipped if its typed array has fewer than 100 entries or if its background or
     * foreground color reads as 0. Mode 'l' keeps styles whose background is at least as bright as
     * their foreground and 'd' keeps the reverse, so equal brightness passes both; any other
     * letter keeps every remaining style.
     */
    public static String[] getThemeNames(Activity context, char mode){
        String packageName = context.getPackageName();
        Resources resources = context.getResources();
        Vector<String> names = new Vector<>();

        for(final Field field : ThemeStyles.class.getFields()){
            final String name = field.getName();
            final int id = resources.getIdentifier(name, "style", packageName);
            final TypedArray ta = context.getResources().obtainTypedArray(id);
            final boolean emptyTemplate = (ta.length() < 100);
            ta.recycle();
            if(emptyTemplate){
                continue;
            }

            final int colorBackground = getThemeColor(context, id, android.R.attr.colorBackground);
            final int colorForeground = getThemeColor(context, id, android.R.attr.colorForeground);
            if(colorBackground == 0 || colorForeground == 0){
                continue;
            }
            int brightnessBackground = getBrightness(colorBackground);
            int brightnessForeground = getBrightness(colorForeground);
            if((brightnessBackground < brightnessForeground) && (mode == 'l')){
                continue;
            }
            if((brightnessBackground > brightnessForeground) && (mode == 'd')){
                continue;
            }

            names.add(name);
        }

        return names.toArray(new String[0]);
    }

    /**
     * Unweighted mean of the red, green and blue bytes, rounded to nearest and ignoring alpha, in
     * 0..255. For 0xFFFF0000 this is 255 / 3 + 0.5 = 85.5, truncated to 85.
     */
    public static int getBrightness(int color){
        return (int)((((color>>16)&0xFF) + ((color>>8)&0xFF) + (color&0xFF)) / 3f + 0.5f);
    }

    /**
     * The two fixed names force a mode. Any other name follows the system night-mode bit, and an
     * undefined night mode counts as light.
     */
    public static boolean isLightTheme(Activity activity, String themeName){
        if("themeModeLight".equals(themeName)){
            return true;
        }
        if("themeModeDark".equals(themeName)){
            return false;
        }

        Configuration config = activity.getResources().getConfiguration();
        return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Resolves the attribute against the activity's current theme, following references, and
     * returns the raw data word; for a color attribute that word is its ARGB value.
     */
    public static int resolveAttributeData(Activity context, int attr){
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * Unlike resolveAttributeData, this reads from the style with the given id rather than the
     * activity's applied theme. A missing attribute yields the default 0, which getThemeNames
     * treats as unusable.
     */
    public static int getThemeColor(Activity context, int id, int attr){
        final Resources.Theme theme = context.getTheme();
        final TypedArray ta = theme.obtainStyledAttributes(id, new int[]{attr});
        final int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    /**
     * Null when the provider has no MIME type or the query fails.
     */
    public static String getMimeType(Context context, Uri uri){
        return queryString(context, uri, Document.COLUMN_MIME_TYPE, null);
    }

    /**
     * Queries only columnName and reads the first row. A null value, an empty cursor or any
     * exception gives defaultValue, and a null cursor fails at moveToFirst and lands in the same
     * catch. The finally block closes the cursor on every path.
     */
    public static long queryLong(Context context, Uri uri, String columnName, long defaultValue){
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try{
            c = resolver.query(uri, new String[]{columnName}, null, null, null);
            if(!c.moveToFirst() || c.isNull(0)){
                return defaultValue;
            }
            else{
                return c.getLong(0);
            }
        }
        catch (Exception e){
            Log.w("DocumentFile", "Failed query: " + e);
            return defaultValue;
        }
        finally{
            closeQuietly(c);
        }
    }

    /**
     * String counterpart of queryLong, with the same single-column, first-row and
     * default-on-failure rules.
     */
    public static String queryString(Context context, Uri uri, String columnName, String defaultValue){
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try{
            c = resolver.query(uri, new String[]{columnName}, null, null, null);
            if(!c.moveToFirst() || c.isNull(0)){
                return defaultValue;
            }
            else{
                return c.getString(0);
            }
        }
        catch (Exception e){
            Log.w("DocumentFile", "Failed query: " + e);
            return defaultValue;
        }
        finally {
            closeQuietly(c);
        }
    }

    /**
     * Null is ignored and checked exceptions from close are swallowed, but runtime exceptions are
     * rethrown.
     */
    public static void closeQuietly(AutoCloseable closeable){
        if (closeable != null){
            try{
                closeable.close();
            }
            catch(RuntimeException rethrown){
                throw rethrown;
            }
            catch(Exception ignored){
            }
        }
    }

    /**
     * Existence means the provider returned at least one row for the document-id column; a failed
     * query reports false instead of throwing.
     */
    public static boolean documentExists(Context context, Uri uri) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(uri, new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID }, null, null, null);
            return c.getCount() > 0;
        }
        catch (Exception e){
            Log.w("DocumentFile", "Failed query: " + e);
            return false;
        }
        finally {
            closeQuietly(c);
        }
    }

    //NB: does NOT close the outputStream
    public static void addToZip(ZipOutputStream zos, StorageFile f, String prefix) throws IOException, InterruptedException{
        // A directory gets an entry ending in '/' and then recurses with its own path as the
        // prefix. With a null prefix, a folder docs holding a.txt yields docs/ and then
        // docs/a.txt.
        if(f.isDirectory){
            StorageFile[] ch = f.listFiles();
            String relPath = (prefix == null) ? f.name : (prefix + "/" + f.name);
            zos.putNextEntry(new ZipEntry(StringUtils.concatStrings(relPath, "/")));
            zos.closeEntry();
            for(StorageFile f1 : ch){
                addToZip(zos, f1, relPath);
            }
        }
        else{
            // The file is opened before putNextEntry, so a file that cannot be opened adds no
            // entry. Try-with-resources closes the input before closeEntry runs.
            try(FileInputStream fis = f.openInputStream()){
                String path = f.name;
                if(prefix != null){
                    path = prefix + "/" + path;
                }
                zos.putNextEntry(new ZipEntry(path));
                final int bufSize = 65536;
                byte[] buf = new byte[bufSize];
                // Copies in 64 KiB chunks and checks the interrupt flag after each read, so a
                // cancelled thread stops with InterruptedException; Thread.interrupted also clears
                // the flag.
                int r = fis.read(buf, 0, bufSize);
                while(r != -1){
                    zos.write(buf, 0, r);
                    r = fis.read(buf, 0, bufSize);
                    if(Thread.interrupted()){
                        throw new InterruptedException();
                    }
                }
            }
            zos.closeEntry();
        }
    }

    public static String urlEncode(String str){
        if(str == null){
            return null;
        }
        try{
            // URLEncoder does form encoding, turning '/' into %2F and spaces into '+'. The
            // replacements restore path separators and switch spaces to %20. A literal '+' is
            // already encoded as %2B, so only spaces change: "my file/a+b" becomes
            // "my%20file/a%2Bb".
            String enc = URLEncoder.encode(str, "UTF-8");
            enc = enc.replace("%2F", "/");
            enc = enc.replace("+", "%20");
            return enc;
        }
        catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    public static String urlDecode(String str){
        try{
            // Form decoding, so '+' also becomes a space; a malformed percent sequence throws, and
            // the method then returns null.
            return (str == null) ? null : URLDecoder.decode(str, "UTF-8");
        }
        catch(Exception e){
            e.printStackTrace(System.err);
            return null;
        }
    }

    public static void startService(Class<?> cls){
        // From API 26 the service is started as a foreground service, which must call
        // startForeground soon after it starts; older versions use a plain start.
        Intent intent = new Intent(currentActivity.getApplicationContext(), cls);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            currentActivity.getApplicationContext().startForegroundService(intent);
        }
        else{
            currentActivity.getApplicationContext().startService(intent);
        }
    }

    /**
     * Both fields hold strong references to an Activity until reassigned; getInstallerPackageName
     * and startService fail if theirs is unset.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity foregroundActivity;

    @SuppressLint("StaticFieldLeak")
    public static Activity currentActivity;

    /**
     * The input is read as UTF-8 bytes, decoded with Base64.DEFAULT and turned back into UTF-8
     * text. Any failure, including null input or invalid Base64, returns an empty string instead
     * of throwing.
     */
    public static String decodeBase64(String s){
        try{
            byte[] arr = Base64.decode(s.getBytes("UTF-8"), Base64.DEFAULT);
            return new String(arr, "UTF-8");
        }
        catch(Exception e){
            return "";
        }
    }

    /**
     * Builds a complete header block for a 200 response, ending in a blank line so the body can
     * follow directly. For (5, "text/plain", null) it is the status line, Cache-Control,
     * Content-Length: 5, Content-Type: text/plain and Connection: close, each ended by CRLF.
     */
    public static String buildHttpHeaders(
        long contentLength,
        String contentType,
        String contentDispositionString
    ){
        String headers = StringUtils.concatStrings("HTTP/1.1 200 OK\r\n", "Cache-Control: no-cache, private\r\n");

        // A negative length omits Content-Length, so the body ends when the connection closes.
        if(contentLength >= 0){
            headers = headers + "Content-Length: " + contentLength + "\r\n";
        }

        // contentType must be non-null, since it is searched for text/html below.
        headers = headers + "Content-Type: " + contentType + "\r\n";

        if(contentDispositionString != null){
            headers = headers + "Content-Disposition: " + contentDispositionString + "\r\n";
        }

        // HTML responses also declare the primary locale language of the activity. API levels
        // above 23 read the locale list, and older ones read the deprecated single locale.
        if(contentType.contains("text/html")){
            Locale locale = (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) ?
                AppContext.getActivity().getResources().getConfiguration().getLocales().get(0) :
                AppContext.getActivity().getResources().getConfiguration().locale;
            String languageCode = locale.getLanguage();
            headers = headers + "Content-Language: " + languageCode + "\r\n";
        }

        headers = StringUtils.concatStrings(headers, "Connection: close\r\n\r\n");

        return headers;
    }

    public static void applyTheme(Activity activity, String themeName){
        // The style is set before any attribute is read, so the color lookups below resolve
        // against the new theme.
        int id = activity.getResources().getIdentifier(themeName, "style", activity.getPackageName());
        activity.setTheme(id);

        Window window = activity.getWindow();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The status bar takes the theme's foreground color.
            window.setStatusBarColor(resolveAttributeData(activity, android.R.attr.colorForeground));
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int colorBackground = resolveAttributeData(activity, android.R.attr.colorBackground);
            int colorForeground = resolveAttributeData(activity, android.R.attr.colorForeground);
            // The flag is chosen for that bar. When the foreground, which now paints the bar, is
            // at least as bright as the background, the bar counts as light and
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requests dark icons; otherwise all flags are
            // cleared.
            boolean lightTheme = !(DocumentUtils.getBrightness(colorBackground) > DocumentUtils.getBrightness(colorForeground));
            if(lightTheme){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            else{
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    public static String escapeXml(String s){
        // Ampersands are replaced first so that the '&' in later entities is not escaped again:
        // "a<b & c" becomes "a&lt;b &amp; c". The currency and symbol characters become named HTML
        // entities.
        s = s.replace("&", "&amp;");
        s = s.replace("<", "&lt;");
        s = s.replace(">", "&gt;");
        s = s.replace("\"", "&quot;");
        s = s.replace("'", "&apos;");
        s = s.replace("¢", "&cent;");
        s = s.replace("£", "&pound;");
        s = s.replace("¥", "&yen;");
        s = s.replace("€", "&euro;");
        s = s.replace("©", "&copy;");
        s = s.replace("®", "&reg;");
        return s;
    }

    public static String colorToString(int color){
        // Fully opaque colors become uppercase #RRGGBB, so 0xFF00FF80 gives #00FF80. Any other
        // alpha gives a CSS rgba() string.
        if((color & 0xFF000000) != 0xFF000000){
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;
            float opacity = ((color >> 24) & 0xFF) / 255f;

            //Round to 0.1
            int op10 = (int)(10 * (opacity + 0.05f));

            return "rgba(" + r + "," + g + "," + b + "," + (op10 / 10) + "." + (op10 % 10) + ")";
        }
        else{
            int r = (color >> 16) & 0xFF;
            int g = (color >> 8) & 0xFF;
            int b = color & 0xFF;

            return String.format("#%06X", (r<<16)|(g<<8)|b);
        }
    }

    /**
     * Uses the system display density, not an activity's, and truncates: 10 dp at density 2.75 is
     * 27.5, returned as 27.
     */
    public static int dpToPx(float dp){
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Expects min <= max; the lower bound is tested first.
     */
    public static int clamp(int x, int min, int max){
        if(x < min){
            return min;
        }
        if(x > max){
            return max;
        }
        return x;
    }

    //interpolates colors in ARGB channels linearly
    public static int blendColors(int c1, int c2, float ratio){
        // A ratio of 0 returns c1 and a ratio of 1 returns c2. Each channel is rounded to nearest
        // and clamped, so ratios outside 0..1 extrapolate but stay within 0..255. Blending
        // 0xFF000000 and 0xFFFFFFFF at 0.5 gives 127.5 per channel, rounded to 128, which is
        // 0xFF808080.
        int a1 = (c1 >> 24) & 0xFF;
        int r1 = (c1 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF;
        int b1 = c1 & 0xFF;

        int a2 = (c2 >> 24) & 0xFF;
        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = c2 & 0xFF;

        float a3 = a1 * (1f - ratio) + a2 * ratio;
        float r3 = r1 * (1f - ratio) + r2 * ratio;
        float g3 = g1 * (1f - ratio) + g2 * ratio;
        float b3 = b1 * (1f - ratio) + b2 * ratio;

        int c3 = 0;
        c3 |= (clamp((int)(a3 + 0.5f), 0, 0xFF)<<24);
        c3 |= (clamp((int)(r3 + 0.5f), 0, 0xFF)<<16);
        c3 |= (clamp((int)(g3 + 0.5f), 0, 0xFF)<<8);
        c3 |= clamp((int)(b3 + 0.5f), 0, 0xFF);

        return c3;
    }

    /**
     * The localized title_error text followed by ": string == null".
     */
    public static String nullStringError(){
        String error = AppContext.getString(R.string.title_error);

        error = StringUtils.concatStrings(error, ": ");

        error = StringUtils.concatStrings(error, "string == null");

        return error;
    }

    /**
     * The title_error text, then " 404. ", then R.string.not_found added through
     * StringUtils.appendResourceString.
     */
    public static String notFoundError(){
        String error = AppContext.getString(R.string.title_error);
        error = StringUtils.concatStrings(error, " 404. ");
        error = StringUtils.appendResourceString(R.string.not_found, StringUtils.startBuilder(error));
        return error;
    }

    /**
     * Same shape as notFoundError, with the file word and the quoted path in between. The path
     * passes through escapeXml so any markup characters in it are shown as text.
     */
    public static String fileNotFoundError(String filePath){
        String error = AppContext.getString(R.string.title_error);
        error = StringUtils.concatStrings(error, " 404. ");
        error = StringUtils.appendResourceString(R.string.file, StringUtils.startBuilder(error));
        error = error + " \"" + escapeXml(filePath) + "\" ";
        error = StringUtils.appendResourceString(R.string.not_found, StringUtils.startBuilder(error));
        return error;
    }

    /**
     * The title_error text, then ": ", then R.string.no_folder_selected.
     */
    public static String noFolderSelectedError(){
        String error = AppContext.getString(R.string.title_error);
        error = StringUtils.concatStrings(error, ": ");
        error = StringUtils.appendResourceString(R.string.no_folder_selected, StringUtils.startBuilder(error));
        return error;
    }

    /**
     * Copies at most size bytes and never asks for more than the bytes still owed, in reads of up
     * to 64 KiB. For size 100000 the first read asks for 65536 and, if that read is full, the next
     * asks for 34464. Copying stops when the count is reached or the input ends, and both streams
     * are left open.
     */
    public static void copyStream(InputStream is, OutputStream os, long size){
        try{
            final int bufSize = 65536;
            byte[] buf = new byte[bufSize];
            int r = is.read(buf, 0, (size < bufSize) ? (int)size : bufSize);
            long sizeRemains = size - r;
            while(r != -1){
                os.write(buf, 0, r);
                if(sizeRemains <= 0){
                    break;
                }
                r = is.read(buf, 0, (sizeRemains < bufSize) ? (int)sizeRemains : bufSize);
                sizeRemains -= r;

                // Checked after every read. The thrown InterruptedException, like any IOException,
                // escapes unchecked through sneakyThrow.
                if(Thread.interrupted()){
                    throw new InterruptedException();
                }
            }
        }
        catch(Throwable t){
            throw sneakyThrow(t);
        }
    }

    public static void bindCheckBox(CheckBox cb, TextChangeHandler sh){
        try{
            // parseBoolean is true only for a case-insensitive "true", so null or any other stored
            // text shows as unchecked. Writing the parsed value back normalizes the stored string
            // to "true" or "false", and the listener keeps it in step with later toggles.
            boolean b = Boolean.parseBoolean(sh.getValue());
            cb.setChecked(b);
            //correct
            sh.setValue("" + b);

            cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                sh.setValue("" + isChecked);
            });
        }
        catch(Exception e){
            e.printStackTrace(System.err);
        }
    }

    /**
     * values and labels are parallel arrays, with labels[i] shown for values[i]. rootView must
     * contain the drop-down edit text and the expand button ids.
     */
    public static void bindDropDown(
        LinearLayout rootView,
        String title,
        String[] values,
        String[] labels,
        TextChangeHandler tch
    ){
        EditText spinnerEditText = rootView.findViewById(ViewIds.appbase_et_drop_down);
        ImageButton spinnerExpand = rootView.findViewById(ViewIds.appbase_btn_drop_down_expand);
        // The field keeps its previous text when mapValue returns null for the stored value.
        String currentId = app.res.StringUtils.mapValue(tch.getValue(), values, labels);
        if(currentId != null){
            spinnerEditText.setText(currentId);
        }
        // The menu is rebuilt on every click, so the checked item always reflects the handler's
        // current value. i1 is copied on each iteration because the lambda needs an effectively
        // final index.
        View.OnClickListener listener = (view) -> {
            Vector<MenuItem> menuItems = new Vector<>();
            for(int i = 0; i < values.length; i++){
                int i1 = i;
                MenuItem mi = new MenuItem(labels[i], () -> {
                    spinnerEditText.setText(labels[i1]);
                    tch.setValue(values[i1]);
                });
                if(values[i].equals(tch.getValue())){
                    mi.checked = true;
                }
                menuItems.add(mi);
            }
            MenuView menu = new ListMenu(title, null, menuItems);
            menu.build();
            // Text is recolored after build and before show, using the foreground color of the
            // app's current activity.
            int foreground = DocumentUtils.resolveAttributeData(AppContext.getActivity(), android.R.attr.colorForeground);
            setTextColorRecursive(menu, foreground);
            menu.show();
        };
        // With focus turned off the edit text takes no typing, so a tap only opens the menu.
        spinnerEditText.setFocusable(false);
        spinnerEditText.setFocusableInTouchMode(false);
        spinnerEditText.setOnClickListener(listener);
        spinnerExpand.setOnClickListener(listener);
    }

    /**
     * Depth-first: nested ViewGroups are recursed into, TextView leaves get the color (buttons and
     * check boxes included), and other views are left alone.
     */
    public static void setTextColorRecursive(ViewGroup parent, int textColor) {
        int count = parent.getChildCount();
        for(int i = 0; i < count; i++){
            View view = parent.getChildAt(i);
            if(view instanceof ViewGroup){
                setTextColorRecursive((ViewGroup)view, textColor);
            }
            else if(view instanceof TextView){
                ((TextView)view).setTextColor(textColor);
            }
        }
    }

    /**
     * A null name gives false. patterns must be non-null, and an empty pattern matches any
     * non-null name.
     */
    public static boolean endsWithAny(String file, String[] patterns){
        if(file == null){
            return false;
        }

        for(String pattern : patterns){
            if(file.endsWith(pattern)){
                return true;
            }
        }

        return false;
    }

    //Copies inp to out (when not null) until target is found; the target itself stays in tmpBuffer
    public static void pipeUntil(InputStream inp, OutputStream out, RingBuffer tmpBuffer, byte[] tmp, byte[] target) throws Exception{
        // Each pass linearizes the buffered bytes and searches them for target; if there is no
        // match, it passes on the bytes that cannot start a match and reads more. tmp must hold at
        // least tmpBuffer.buffer.length bytes, because a whole free region may be read into it at
        // once.
        while(true){
            //copies tmpBuffer to its linear buffer, removing wrapping
            tmpBuffer.read(tmpBuffer.spare, 0, tmpBuffer.count);
            byte[] linearBuffer = tmpBuffer.spare;
            // start first holds the number of buffered bytes; the search then reuses it as the
            // match offset.
            int start = tmpBuffer.count;

            //searching for target, start becomes its index or -1
            search:
            {
                // With nothing buffered, a non-empty target is not found, while an empty target
                // matches before any byte.
                if(start <= 0){
                    if(target.length != 0){
                        start = -1;
                    }
                }
                else if(target.length == 0){
                    start = 0;
                }
                else{
                    byte firstChar = target[0];
                    // Last offset at which the whole target still fits. With "abc\r\nde" buffered
                    // and target "\r\n", lastStart is 5; the skip loop jumps from 0 to 3, byte 4
                    // matches '\n', end reaches te = 5, and start 3 is the result.
                    int lastStart = start - target.length;
                    for(start = 0; start <= lastStart; start++){
                        int t = 1;
                        //fast skipping to 1st char
                        if(linearBuffer[start] != firstChar){
                            while(++start <= lastStart && linearBuffer[start] != firstChar){
                            }
                        }

                        if(start <= lastStart){
                            int end = start + 1;
                            int te = end + target.length - 1;
                            for(; end < te && linearBuffer[end] == target[t]; end++, t++){
                            }

                            // All target.length - 1 bytes after the first one matched; otherwise
                            // the outer loop resumes at the next offset.
                            if(end == te){
                                break search;
                            }
                        }
                    }
                    start = -1;
                }
            }

            if(start != -1){
                //writing the chars before target to output
                tmpBuffer.read(tmp, 0, start);
                // Consuming these bytes leaves the match at the front of what remains buffered
                // when the method returns.
                tmpBuffer.consume(start);
                if(out != null){
                    out.write(tmp, 0, start);
                }
                return;
            }

            //writing any extra chars than target to output
            int excessCount = tmpBuffer.available() - target.length;
            if(excessCount > 0){
                tmpBuffer.read(tmp, 0, excessCount);
                tmpBuffer.consume(excessCount);
                if(out != null){
                    out.write(tmp, 0, excessCount);
                }
            }

            // Reads no more than the ring buffer can still hold, so the write below always fits.
            int freeSpace = tmpBuffer.buffer.length - tmpBuffer.available();
            int r = inp.read(tmp, 0, freeSpace);

            //input stream ended, no match found
            if(r == -1){
                throw new Exception("pipeUntil() -> is EOF, target not found");
            }

            tmpBuffer.write(tmp, 0, r);
        }
    }

    //rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T{
        // The unchecked cast to T is erased at runtime, so the original throwable is rethrown
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(t),
        // which tells the compiler the branch ends there.
        throw (T)thrown;
    }
}
