/*
 * Builds the HTML page for a folder listing served over HTTP. It resolves the requested folder
 * under the shared root and works out a link to its parent. It then loads the index2.html
 * template, cuts it into pieces and fills them with theme colours from the current activity, icons
 * from the cached IconSet, localised strings and one row per entry. Settings decide whether delete
 * cells, download attributes, the zip button and the create-folder and upload forms appear. A
 * missing root, folder or template piece returns an error page from DocumentUtils instead.
 */
package app.assets;

import android.content.Context;
import android.os.Build;

import app.documents.DocumentUtils;
import app.res.StringResources;
import app.res.StringUtils;
import app.lib.res.activity.ActivityRef;
import app.res.base.AppContext;
import app.storage.FileComparator;
import app.storage.FreeSpace;
import app.storage.StorageFile;

import com.callelin.folderserver.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class DirectoryListing
{
    /**
     * Shared across calls: built from the resolved foreground colour and rebuilt whenever the
     * colour resolved at the start of renderListing differs from the one it holds, so icons follow
     * the current theme colours.
     */
    public static IconSet icons;

    /**
     * Returns a whole HTML page as a string; requestPath is the URL path relative to root, and
     * popupHtml, when not null, is placed after the table.
     */
    public static String renderListing(Settings settings, StorageFile root, String requestPath, String popupHtml)
    {
        int tintColor = DocumentUtils.resolveAttributeData(AppContext.getActivity(), android.R.attr.colorForeground);
        if (icons == null)
        {
            icons = new IconSet(tintColor);
        }
        else if (icons.tintColor != tintColor)
        {
            icons = new IconSet(tintColor);
        }

        boolean readOnly = settings.readOnly;
        boolean enableDownload = settings.filesDownload;
        String parentLink = null;
        String fileUrl = requestPath;
        
        // The URL is made to end with a slash so it serves both as the folder lookup and as the
        // prefix of every child link, e.g. "/music" becomes "/music/".
        if (!fileUrl.endsWith("/"))
        {
            fileUrl = app.text.StringUtils.concatStrings(requestPath, "/");
        }
        if (root == null)
        {
            return (DocumentUtils.noFolderSelectedError());
        }

        Context context = root.context;
        StorageFile base = StorageFile.findDescendant(root, fileUrl);

        if (base == null)
            return (DocumentUtils.notFoundError());

        // In document mode the parent comes from the URL text: "/a/b/" is trimmed to "/a/b", cut
        // after its last slash to "/a/", and kept only if that folder can still be found under
        // root. For "/" the trimmed string is empty, lastIndexOf gives -1 and no parent link is
        // shown.
        if (root.isDocument())
        {
            // compute name of parent directory of current file
            // absolute path is not available in this mode
            parentLink = fileUrl.substring(0, fileUrl.length() - 1);
            int lastSlash = parentLink.lastIndexOf("/");
            if (lastSlash != -1)
            {
                parentLink = parentLink.substring(0, lastSlash + 1);

                // check is this parent directory available
                StorageFile parent = StorageFile.findDescendant(root, parentLink);
                if (parent == null)
                    parentLink = null;
            }
            else
                parentLink = null;
        }
        else
        {
            // With real paths the link is the parent path with the root prefix cut off, starting
            // at the root's last character; e.g. root "/x/" and parent "/x/a" give "/a". At the
            // root itself, or when any path is null, no link is made.
            String rootPath = root.path;
            String currentPath = base.path;
            String parentPath = base.getParentPath();
            if (rootPath != null && currentPath != null && parentPath != null)
            {
                if (!currentPath.equals(rootPath))
                    parentLink = parentPath.substring(rootPath.length() - 1);
            }
        }

        String htmlPage = AssetStore.getAssetText("index2.html");
        if (htmlPage == null)
            return (DocumentUtils.nullStringError());
        // Runs of whitespace become single spaces so the marker tags below match whatever line
        // breaks and indentation the template uses.
        htmlPage = htmlPage.replaceAll("[\\s]+", " ");

        // The template is cut into five pieces: the head ending at </head>, the text between
        // </head> and <table>, the header row, one row used as the pattern for every entry, and
        // what follows </table>. Each is filled separately and they are joined at the end.
        String htmlHead = StringUtils.substringBetweenWithDelimiters(htmlPage, null, "</head>");
        String htmlTableBegin = StringUtils.substringBetween(htmlPage, "</head>", "<table>");
        String htmlHeader = StringUtils.substringBetweenWithDelimiters(htmlPage, "<tr class=\"theader\">", "</tr>");
        String htmlRow = StringUtils.substringBetweenWithDelimiters(htmlPage, "<tr class=\"trow\">", "</tr>");
        String htmlTableEnd = StringUtils.substringBetween(htmlPage, "</table>", null);

        // A template lacking any of these tags leaves its piece null, and the page cannot be
        // built.
        if (htmlHead == null)
            return (DocumentUtils.nullStringError());
        if (htmlTableBegin == null)
            return (DocumentUtils.nullStringError());
        if (htmlHeader == null)
            return (DocumentUtils.nullStringError());
        if (htmlRow == null)
            return (DocumentUtils.nullStringError());
        if (htmlTableEnd == null)
            return (DocumentUtils.nullStringError());

        // Colour markers in style.css are replaced with colours resolved from the current
        // activity's theme attributes; the in-between shades come from blending the foreground
        // colour with the background or highlight colour at fixed ratios.
        String css = AssetStore.getAssetText("style.css");
        if (css != null)
        {
            ActivityRef act = AppContext.getActivity();
            int bgColor = DocumentUtils.resolveAttributeData(act, android.R.attr.colorBackground);
            int fgColor = DocumentUtils.resolveAttributeData(act, android.R.attr.colorForeground);
            int hlColor = DocumentUtils.resolveAttributeData(act, android.R.attr.colorFocusedHighlight);

            int evenBg = DocumentUtils.blendColors(fgColor, bgColor, 0.9f);
            int theadBg = DocumentUtils.blendColors(fgColor, bgColor, 0.33f);

            int hoverBg = DocumentUtils.blendColors(fgColor, hlColor, 0.2f);
            int poBg = DocumentUtils.blendColors(fgColor, bgColor, 0.5f);
            int pocBg = DocumentUtils.blendColors(fgColor, bgColor, 0.5f);

            css = css.replace("[color_main_fg]", DocumentUtils.colorToString(fgColor));
            css = css.replace("[color_main_bg]", DocumentUtils.colorToString(bgColor));

            css = css.replace("[color_highlight]", DocumentUtils.colorToString(hlColor));

            css = css.replace("[color_table_border]", DocumentUtils.colorToString(fgColor));
            css = css.replace("[color_odd_row_bg]", DocumentUtils.colorToString(evenBg));
            css = css.replace("[color_first_row_text]", DocumentUtils.colorToString(bgColor));
            css = css.replace("[color_first_row_bg]", DocumentUtils.colorToString(theadBg));

            css = css.replace("[color_ttp_bg]", DocumentUtils.colorToString(fgColor));
            css = css.replace("[color_ttp_text]", DocumentUtils.colorToString(bgColor));

            css = css.replace("[color_po_bg]", DocumentUtils.colorToString(poBg));
            // Keeps the low 24 bits of poBg and sets the top byte to 0x66, so the same RGB value
            // is written with a different alpha byte.
            css = css.replace("[color_po_bg_with_alpha]", DocumentUtils.colorToString((poBg & 0xFFFFFF) | 0x66000000));
            css = css.replace("[color_poc_bg]", DocumentUtils.colorToString(bgColor));
            css = css.replace("[color_poc_border]", DocumentUtils.colorToString(pocBg));

            css = css.replace("[color_btn_hover]", DocumentUtils.colorToString(hoverBg));
            css = css.replace("[color_btn_active]", DocumentUtils.colorToString(hlColor));
            css = css.replace("[color_textinput_inside]", DocumentUtils.colorToString(bgColor));
        }

        // Checked after the colour block, so a missing stylesheet skips the replacements and then
        // returns the error page.
        if (css == null)
            return (DocumentUtils.nullStringError());

        // Fetched once and reused for the delete buttons of file rows in the loop below.
        String removeIcon = icons.getIcon("remove");
        
        css = css.replace("[icon_remove]", removeIcon);

        // The stylesheet, with its whitespace collapsed, is inlined into the head in place of the
        // [css_style] marker.
        htmlHead = htmlHead.replace("[css_style]", css.replaceAll("[\\s]+", " "));

        htmlTableBegin = htmlTableBegin.replace("[app_name_version]", context.getResources().getString(R.string.app_name)+" v1.3.5");

        // Free space is computed for root before it is read back and formatted with
        // StringUtils.formatSize.
        FreeSpace.computeFreeSpace(root);
        String freeSpace = AppContext.getString(R.string.title_free_disk_space)+": "+StringUtils.formatSize(FreeSpace.getFreeSpace());
        
        
        Locale locale;
        // Configuration.getLocales exists only from API 24, one level above M, so older devices
        // use the deprecated locale field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            locale = AppContext.getActivity().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = AppContext.getActivity().getResources().getConfiguration().locale;
        }
        
        // The header shows the weekday abbreviation followed by the date and time, both formatted
        // for the chosen locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", locale);
        SimpleDateFormat dayFormat = new SimpleDateFormat("E", locale);
        
        Date date = new Date();
        
        String time = dateFormat.format(date);
        String day = dayFormat.format(date);
        
        htmlTableBegin = htmlTableBegin.replace("[day_date_time]", day + " " + time);
        htmlTableBegin = htmlTableBegin.replace("[free_disk_space]", freeSpace);
        htmlTableBegin = htmlTableBegin.replace("[index_of_dir_path]", AppContext.getString(R.string.title_index_of)+" "+DocumentUtils.escapeXml(fileUrl));

        // When zip download is off, the whole zip_download div is cut from the pre-table text so
        // no unfilled marker or button remains.
        if (settings.downloadAsZip)
        {
            htmlTableBegin = htmlTableBegin.replace("[download_all_as_zip]", AppContext.getString(R.string.btn_download_all_as_zip));
        }
        else
        {
            // remove <div class="zip_download"> ... </div>
            String target = StringUtils.substringBetweenWithDelimiters(htmlTableBegin, "<div class=\"zip_download\">", "</div>");
            if (target != null)
                htmlTableBegin = htmlTableBegin.replace(target, "");
        }

        // remove delete column in read only mode
        if (readOnly)
        {
            // Read-only mode drops the delete column heading; every row drops its fd cell in the
            // same mode so the columns stay aligned.
            String target = StringUtils.substringBetweenWithDelimiters(htmlHeader, "<th class=\"fd\">", "</th>");
            if (target != null)
                htmlHeader = htmlHeader.replace(target, "");
        }

        // header
        String items = "<table>\n"
            + htmlHeader.replace("[icon_blank]", icons.getIcon("blank"))
            .replace("[th_name]", AppContext.getString(R.string.title_file_name))
            .replace("[th_size]", AppContext.getString(R.string.title_size))
            .replace("[th_delete]", AppContext.getString(R.string.title_del))
            + "\n";

        // add parent directory
        if (parentLink != null)
        {
            // The parent row reuses the row pattern but loses its download attribute, size cell
            // and delete cell, and shows ".." linking to the URL-encoded parent path.
            String parentRow = htmlRow.replace("download=\"[download_file_name]\"", "");

            String target = StringUtils.substringBetweenWithDelimiters(parentRow, "<td class=\"fs\">", "</td>");
            if (target != null)
                parentRow = parentRow.replace(target, "");

            target = StringUtils.substringBetweenWithDelimiters(parentRow, "<td class=\"fd\">", "</td>");
            if (target != null)
                parentRow = parentRow.replace(target, "");

            items += parentRow
                .replace("[file_link]", DocumentUtils.urlEncode(parentLink))
                .replace("[icon_file_specific]", icons.getIcon("parent_dir"))
                .replace("[file_name_escaped]", "..")
                + "\n";
        }

        // add items in current directory
        String prefixURL = DocumentUtils.urlEncode(fileUrl);
        StorageFile[] listing = base.listFiles();

        // Rows follow the order FileComparator gives the listing.
        Arrays.sort(listing, new FileComparator());

        for (StorageFile file : listing)
        {
            // Entries without a name can get neither label nor link and are left out.
            if (file.name == null)
                continue;

            // The name is escaped for HTML text and URL-encoded for the link separately, because
            // the two places need different escaping; prefixURL is encoded once and each link
            // appends the encoded name.
            String safeName = DocumentUtils.escapeXml(file.name);
            String safeURL = app.text.StringUtils.startBuilder(prefixURL).append(DocumentUtils.urlEncode(file.name)).toString();
            String rowTmp;
            
            // The delete hint comes from the localised string: a trailing question mark is
            // dropped, the text is lower-cased, and only then is [x] replaced, so the file name
            // keeps its case; e.g. "Delete [x]?" with "Notes.txt" becomes "delete Notes.txt".
            String removePrompt = AppContext.getString(R.string.delete_x);
            if (removePrompt.endsWith("?"))
                removePrompt = removePrompt.substring(0, removePrompt.length() - 1);
            removePrompt = removePrompt.toLowerCase(Locale.US).replace("[x]", safeName);

            if (file.isDirectory)
            {
                // Folders show how many entries they hold instead of a size, with the noun chosen
                // for the app language.
                int itemCount = file.listNames().length;
                String language = AppContext.getAppLanguage();
                int wordId;

                // if is russian
                if ("ru".equals(language))
                {
                    // a where 2, 3 or 4 at the end of number, items - all other, item where 1
                    if (itemCount == 0 || (itemCount % 100 >= 10 && itemCount % 100 <= 20))
                        wordId = StringResources.items_ov;
                    else
                    {
                        // Russian forms: 0 and numbers ending 10 to 20 take items_ov; otherwise a
                        // last digit of 1 takes item (21), 2 to 4 take items_a (22), and the rest
                        // take items_ov (25). 112 is caught earlier by its 12 ending and takes
                        // items_ov.
                        int lastDigit = itemCount % 10;
                        if (lastDigit == 1)
                            wordId = StringResources.item;
                        else if (lastDigit >= 2 && lastDigit <= 4)
                            wordId = StringResources.items_a;
                        else
                            wordId = StringResources.items_ov;
                    }
                }
                // other languages
                else
                {
                    // item where 1, items - all other
                    if (itemCount == 1)
                        wordId = StringResources.item;
                    else
                        wordId = StringResources.items_ov;
                }

                // e.g. 3 entries in English give "3 " followed by the items_ov string.
                String count = itemCount + " " + AppContext.getString(wordId);

                // Folder rows have no download attribute, and their links end with a slash, the
                // same form fileUrl is given above.
                rowTmp = htmlRow.replace("download=\"[download_file_name]\"", "");
                rowTmp = rowTmp.replace("[icon_file_specific]", icons.getIcon("dir"));
                rowTmp = rowTmp.replace("[file_name_escaped]", safeName);
                rowTmp = rowTmp.replace("[file_link]", app.text.StringUtils.concatStrings(safeURL, "/"));
                rowTmp = rowTmp.replace("[file_size]", count); // number of items in the directory

                // remove delete option in read only mode
                if (readOnly)
                {
                    // Removes the whole delete cell, matching the heading dropped in read-only
                    // mode.
                    String target = StringUtils.substringBetweenWithDelimiters(rowTmp, "<td class=\"fd\">", "</td>");
                    if (target != null)
                        rowTmp = rowTmp.replace(target, "");
                }
                else
                {
                    rowTmp = rowTmp.replace("[remove_hint]", removePrompt);
                }

            }
            else
            {
                // With downloads on, the file name fills the download attribute with double quotes
                // turned into underscores, so a name like a"b.txt cannot close the attribute
                // early; otherwise the attribute is removed.
                if (enableDownload)
                    rowTmp = htmlRow.replace("[download_file_name]", file.name.replace("\"", "_"));
                else
                    rowTmp = htmlRow.replace("download=\"[download_file_name]\"", "");

                // The icon is chosen by lower-cased suffix, checking audio, archive, image, PDF,
                // text and video in that order; the first group with a matching suffix wins and
                // anything else gets the generic file icon, e.g. "Song.MP3" becomes "song.mp3" and
                // gets "audio".
                String fileLowerCase = file.name.toLowerCase(Locale.US);
                String fileIconKey;

                if (DocumentUtils.endsWithAny(fileLowerCase, new String[]{".wav", ".mp3", ".m4a", ".wma", ".ogg", ".oga",
                        ".mid", ".midi", ".3gpp", ".aac", ".flac", ".opus", ".weba"}))
                    fileIconKey = "audio";
                else if (DocumentUtils.endsWithAny(fileLowerCase, new String[]{".zip", ".rar", ".cab", ".7z", ".tar",
                        ".tar.gz", ".tar.xz", ".tar.bz2", ".jar", ".aar", ".apk", ".aab"}))
                    fileIconKey = "archive";
                else if (DocumentUtils.endsWithAny(fileLowerCase, new String[]{".jpg", ".jpeg", ".png", ".bmp", ".gif",
                        ".ico", ".svg", ".eps", ".heic", ".tif", ".tiff", ".webp", ".avif"}))
                    fileIconKey = "image";
                else if (DocumentUtils.endsWithAny(fileLowerCase, new String[]{".pdf"}))
                    fileIconKey = "pdf";
                else if (DocumentUtils.endsWithAny(fileLowerCase, new String[]{".txt", ".md", ".ini", ".cfg", ".conf",
                        ".config", ".sh", ".asm", ".c", ".h", ".cpp", ".ino", ".m", ".java", ".xml", ".htm", ".html",
                        ".css", ".js", ".py", ".lua", ".csv", ".hex"}))
                    fileIconKey = "text";
                else if (DocumentUtils.endsWithAny(fileLowerCase, new String[]{".mp4", ".avi", ".mov", ".flv", ".ogv",
                        ".mkv", ".mpeg", ".3gp", ".webm", ".ts", ".3g2"}))
                    fileIconKey = "video";
                else
                    fileIconKey = "file";

                rowTmp = rowTmp.replace("[icon_file_specific]", icons.getIcon(fileIconKey));
                rowTmp = rowTmp.replace("[file_name_escaped]", safeName);
                rowTmp = rowTmp.replace("[file_link]", safeURL);
                rowTmp = rowTmp.replace("[file_size]", StringUtils.formatSize(file.getLength()));

                // remove delete option in read only mode
                if (readOnly)
                {
                    String target = StringUtils.substringBetweenWithDelimiters(rowTmp, "<td class=\"fd\">", "</td>");
                    if (target != null)
                        rowTmp = rowTmp.replace(target, "");
                }
                else
                {
                    // Writable mode fills in the remove icon and the hint built above.
                    rowTmp = rowTmp
                        .replace("[icon_remove]", removeIcon)
                        .replace("[remove_hint]", removePrompt);
                }
            }

            items += rowTmp + "\n";
        }

        // end of table
        items = app.text.StringUtils.concatStrings(items, "</table>");

        // <form create new folder> +  | <form: upload file> | <html footer>
        String createNewFolderForm = "";
        String fileUploadForm = "";

        // The create-folder and upload forms are loaded only when writes are allowed; if either
        // template is missing the error page is returned, while read-only pages keep both as empty
        // strings.
        if (!readOnly)
        {
            String form = AssetStore.getAssetText("form_create_new_folder.html");
            if (form == null)
                return (DocumentUtils.nullStringError());
            createNewFolderForm = form.replaceAll("[\\s]+", " ");

            createNewFolderForm = createNewFolderForm
                .replace("[new_folder]", AppContext.getString(R.string.new_folder))
                .replace("[create]", AppContext.getString(R.string.btn_create));

            // settings.translated picks which upload template is loaded; the same markers are
            // replaced whichever one it is.
            form = AssetStore.getAssetText(settings.translated ? "form_file_upload2.html" : "form_file_upload.html");
            if (form == null)
                return (DocumentUtils.nullStringError());
            fileUploadForm = form.replaceAll("[\\s]+", " ");

            fileUploadForm = fileUploadForm
                .replace("[upload_files]", AppContext.getString(R.string.title_upload_files))
                .replace("[upload]", AppContext.getString(R.string.title_upload))
                .replace("[browse]", AppContext.getString(R.string.btn_browse))
                .replace("[no_files_selected]", AppContext.getString(R.string.no_files_selected))
                .replace("[files_selected]", AppContext.getString(R.string.files_selected));
        }

        // cleanup memory
        System.gc();

        String htmlFooter = popupHtml == null ? "" : popupHtml;

        // The popup and both forms go between the table and the template's closing piece.
        return htmlHead + htmlTableBegin + items + htmlFooter
            + createNewFolderForm + fileUploadForm + htmlTableEnd;
    }

}
