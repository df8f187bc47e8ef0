/*
 * Drives the server's HTTP side over 127.0.0.1. Most tests build the same small share through
 * serve(), start the server from the home page, then send GET and POST requests and check both the
 * answers and the files on disk. The tests cover listing, download, upload, new folder, edit,
 * delete and ZIP requests, along with the settings that change them, such as read-only mode and
 * delete confirmation. Settings are changed between requests without a restart, so each request is
 * expected to read the current settings. Several tests send names with ../ and expect no file
 * outside the share to be written, removed or served.
 */
package com.callelin.folderserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.documents.DocumentUtils;
import app.res.base.AppContext;
import app.storage.FreeSpace;
import app.storage.StorageFile;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * The browser's side: HTTP on 127.0.0.1 against a server started from the home page.
 */
public class HttpTest extends AppTest {

    /**
     * Lays out the share the tests rely on: one file at the top, a folder holding one file, an
     * empty folder and a 2048-byte file. It then opens the home page on that share and starts the
     * server. Later assertions about names, order and sizes all refer to these entries.
     */
    private void serve() throws Exception {
        write(new File(folder, "a.txt"), "hello");
        write(new File(folder, "docs/one.txt"), "first");
        new File(folder, "empty").mkdir();
        Files.write(new File(folder, "big.bin").toPath(), new byte[2048]);
        launchWith(folder);
        startServer();
    }

    /**
     * Checks the root listing: the theme colour in the CSS, folders before files, item counts for
     * folders, readable sizes and the per-setting controls. "hello" is 5 bytes, shown as 5 B;
     * big.bin is 2048 bytes, and 2048 / 1024 = 2.0, so it is shown as 2.0 KB.
     */
    @Test
    public void listingShowsTheFolderInTheThemesColours() throws Exception {
        serve();
        String page = get("/").body;
        assertTrue(page.contains("Folder Server v1.3.5"));
        // The "<" right after "Index of /" pins the heading to the root path alone.
        assertTrue(page.contains("Index of /<") && page.contains("Free disk space: "));
        String foreground = DocumentUtils.colorToString(
                DocumentUtils.resolveAttributeData(AppContext.getActivity(), android.R.attr.colorForeground));
        assertTrue(page.contains("body { color: " + foreground));
        assertTrue(page.contains("<th>File name</th><th>Size</th><th class=\"fd\">Del.</th>"));
        // indexOf gives -1 for a missing name, so docs > 0 also rules out a missing entry. The
        // chain expects both folders before both files, with each group in name order.
        int docs = page.indexOf(">docs</a>"), empty = page.indexOf(">empty</a>");
        int a = page.indexOf(">a.txt</a>"), big = page.indexOf(">big.bin</a>");
        assertTrue(docs > 0 && docs < empty && empty < a && a < big);
        assertTrue(page.contains("<a href=\"/docs/\" >docs</a></td><td class=\"fs\">1 item</td>"));
        assertTrue(page.contains(">empty</a></td><td class=\"fs\">0 items</td>"));
        assertTrue(page.contains("<a href=\"/a.txt\" download=\"a.txt\">a.txt</a></td><td class=\"fs\">5 B</td>"));
        assertTrue(page.contains(">big.bin</a></td><td class=\"fs\">2.0 KB</td>"));
        assertTrue(page.contains("<span class=\"ttp\">delete a.txt</span>"));
        assertTrue(page.contains("<div class=\"zip_download\">") && page.contains("Download all as ZIP"));
        assertTrue(page.contains("name=\"folderName\"") && page.contains("Browse…"));
        // No parent link is expected at the root; the subfolder listing below does show one,
        // pointing at /.
        assertFalse(page.contains("\">..</a>"));

        String sub = get("/docs/").body;
        assertTrue(sub.contains("Index of /docs/") && sub.contains("<a href=\"/\" >..</a>"));

        // These changes are made while the server runs. The next request is expected to drop the
        // download attribute, the ZIP block and the translated label, and to show the plain file
        // input.
        settings().filesDownload = false;
        settings().downloadAsZip = false;
        settings().translated = false;
        page = get("/").body;
        assertTrue(page.contains("<a href=\"/a.txt\" >a.txt</a>"));
        assertFalse(page.contains("zip_download") || page.contains("Browse…"));
        assertTrue(page.contains("<input type=\"file\" name=\"files\" multiple>"));
    }

    /**
     * With no folder chosen, the root request answers with a plain error body instead of a
     * listing.
     */
    @Test
    public void withoutAFolderTheListingSaysSo() throws Exception {
        launch();
        settings().port = port;
        startServer();
        assertEquals("Error: no folder selected", get("/").body);
    }

    /**
     * Covers a served file with its MIME type, a missing path, a request line that is not HTTP, a
     * ../ path and the bundled icon.
     */
    @Test
    public void downloadSendsTheBytesWithTheirTypeOrAnError() throws Exception {
        serve();
        Response file = get("/a.txt");
        assertEquals("hello", file.body);
        assertEquals("text/plain; charset=UTF-8", file.type);
        Response missing = get("/docs/nothing/one.txt");
        assertEquals(404, missing.status);
        assertEquals("Error 404. File \"/docs/nothing/one.txt\" not found", missing.body);
        // A malformed request line is expected to get no answer bytes at all.
        assertEquals("", raw("JUNK\r\n\r\n", new byte[0], 1000));
        // This is sent as raw text so the ../ segment reaches the server as written. From /docs/
        // it would point at the share root's a.txt, yet a 404 is expected.
        String escape = raw("GET /docs/../a.txt HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n", new byte[0], 1000);
        assertTrue(escape.endsWith("Error 404. File \"/docs/../a.txt\" not found"));
        // The icon is compared byte for byte with the asset file, which is read relative to the
        // working directory the tests run in.
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/favicon.ico").toPath()), get("/favicon.ico").bytes);
    }

    /**
     * One request carries four parts: two real files, a part with no name and a part whose name
     * climbs out of /docs/.
     */
    @Test
    public void uploadWritesEveryFileAndSkipsEmptyAndParentNames() throws Exception {
        serve();
        Response r = postMultipart("/docs/", filePart("files", "one.txt", "replaced"), filePart("files", "two.txt", "second"),
                filePart("files", "", ""), filePart("files", "../escaped.txt", "outside"));
        assertEquals(303, r.status);
        assertEquals("http://127.0.0.1:" + port + "/docs/", r.location);
        assertEquals("replaced", text(new File(folder, "docs/one.txt")));
        assertEquals("second", text(new File(folder, "docs/two.txt")));
        // From /docs/, ../escaped.txt would land in the share root, so that is where the test
        // checks that nothing appeared.
        assertFalse(new File(folder, "escaped.txt").exists());
    }

    @Test
    public void newFolderIsCreatedButNotAboveTheShare() throws Exception {
        serve();
        assertEquals(303, postMultipart("/docs/", fieldPart("folderName", "made")).status);
        assertTrue(new File(folder, "docs/made").isDirectory());
        // From /, ../escaped names the share's parent, which must stay untouched.
        postMultipart("/", fieldPart("folderName", "../escaped"));
        assertFalse(new File(folder.getParentFile(), "escaped").exists());
    }

    /**
     * edit.php under /docs/ writes fileName inside that folder and redirects back to it. The
     * second call overwrites a file that already exists, this time through the raw multipart path.
     */
    @Test
    public void editWritesTheNamedFile() throws Exception {
        serve();
        Response r = postMultipart("/docs/edit.php", fieldPart("fileName", "note.txt"), fieldPart("updatedContent", "line one\nline two"));
        assertEquals("http://127.0.0.1:" + port + "/docs/", r.location);
        assertEquals("line one\nline two", text(new File(folder, "docs/note.txt")));
        rawMultipart("/docs/edit.php", 1000, fieldPart("fileName", "one.txt"), fieldPart("updatedContent", "changed"));
        assertEquals("changed", text(new File(folder, "docs/one.txt")));
    }

    /**
     * The first delete returns the confirmation popup and keeps the file; only the repost with
     * confirmed=true removes it.
     */
    @Test
    public void deleteAsksFirstWhenSetAndReportsFailures() throws Exception {
        serve();
        String popup = post("/", "delete=a.txt").body;
        assertTrue(popup.contains("<p>Delete a.txt</p> <p>Are you sure?</p>"));
        assertTrue(popup.contains("name=\"confirmed\" value=\"true\""));
        assertTrue(new File(folder, "a.txt").exists());
        assertEquals(303, post("/", "delete=a.txt&confirmed=true").status);
        assertFalse(new File(folder, "a.txt").exists());

        settings().askConfirmDelete = false;
        assertEquals(303, post("/docs/", "delete=one.txt").status);
        assertFalse(new File(folder, "docs/one.txt").exists());
        write(new File(folder, "docs/kept.txt"), "kept");
        // docs still holds kept.txt, so deleting the folder fails and the page reports why.
        String failed = post("/", "delete=docs").body;
        assertTrue(failed.contains("<h2>Error</h2> <p>Delete failed (folder is not empty)</p>"));
        assertTrue(new File(folder, "docs").exists());
        File outside = write(new File(folder.getParentFile(), "outside.txt"), "outside");
        // From /docs/, two ../ steps reach the share's parent, where outside.txt was written.
        post("/docs/", "delete=../../outside.txt");
        assertTrue(outside.exists());
    }

    /**
     * Each zipped folder is expected as its own directory entry, followed by its contents in name
     * order. The contents builder collects the bytes of the file entries.
     */
    @Test
    public void zipSendsTheWholeTree() throws Exception {
        serve();
        Response zip = post("/", "zip_download=docs");
        assertEquals("attachment; filename=\"docs.zip\"", zip.disposition);
        StringBuilder contents = new StringBuilder();
        assertEquals(List.of("docs/", "docs/one.txt"), zipEntries(zip.bytes, contents));
        assertEquals("first", contents.toString());

        // zip_download=/ (percent-encoded here) means the folder being shown, so from /docs/ the
        // archive is named docs.zip. From the root, the entries are prefixed with the share's own
        // folder name and include the empty folder.
        Response shown = post("/docs/", "zip_download=%2F");
        assertEquals("attachment; filename=\"docs.zip\"", shown.disposition);
        assertEquals(List.of("share/", "share/a.txt", "share/big.bin", "share/docs/", "share/docs/one.txt", "share/empty/"),
                zipEntries(post("/", "zip_download=/").bytes, new StringBuilder()));
        // A missing name gives 404; with ZIP turned off, the request just redirects.
        assertEquals(404, post("/", "zip_download=nothing").status);
        settings().downloadAsZip = false;
        assertEquals(303, post("/", "zip_download=docs").status);
    }

    /**
     * Read-only mode still answers writes with the usual 303 but changes nothing. The listing then
     * hides the delete column, the new-folder field and the upload input.
     */
    @Test
    public void readOnlyChangesNothing() throws Exception {
        serve();
        settings().readOnly = true;
        settings().askConfirmDelete = false;
        assertEquals(303, post("/", "delete=a.txt").status);
        assertEquals(303, postMultipart("/", filePart("files", "new.txt", "new")).status);
        assertTrue(new File(folder, "a.txt").exists());
        assertFalse(new File(folder, "new.txt").exists());
        String page = get("/").body;
        assertFalse(page.contains("class=\"fd\"") || page.contains("folderName") || page.contains("name=\"files\""));
    }

    /**
     * Each loop pass adds 6 + 20 + 2 + 2 + 10 + 1 = 41 characters that look like the start of a
     * boundary, so 2440 passes give 100040 characters. Both files must come back byte for byte.
     */
    @Test
    public void multipartPartsSplitAcrossReadsKeepTheirBytes() throws Exception {
        serve();
        StringBuilder content = new StringBuilder();
        while (content.length() < 100000)
            content.append("line\r\n-- almost a boundary\r\n--").append(BOUNDARY, 0, 10).append('\n');
        String answer = rawMultipart("/", 7, filePart("files", "first.txt", "small"), filePart("files", "long.txt", content.toString()));
        assertTrue(answer.startsWith("HTTP/1.1 303"));
        assertEquals("small", text(new File(folder, "first.txt")));
        assertEquals(content.toString(), text(new File(folder, "long.txt")));
    }

    /**
     * Uses a name with a space, a plus and a non-ASCII letter. Links use UTF-8 percent-encoding,
     * with %20 for the space and %2B for the plus; the download attribute keeps the name as is,
     * and the form post writes the space as +. Names with angle brackets are expected to be
     * HTML-escaped both in the heading and in the 404 text.
     */
    @Test
    public void namesWithSpacesPlusAndOtherLettersWork() throws Exception {
        serve();
        postMultipart("/", filePart("files", "a b+ü.txt", "odd name"));
        assertEquals("odd name", text(new File(folder, "a b+ü.txt")));
        assertTrue(get("/").body.contains("<a href=\"/a%20b%2B%C3%BC.txt\" download=\"a b+ü.txt\">a b+ü.txt</a>"));
        assertEquals("odd name", get("/a%20b%2B%C3%BC.txt").body);
        post("/", "delete=a+b%2B%C3%BC.txt&confirmed=true");
        assertFalse(new File(folder, "a b+ü.txt").exists());
        write(new File(folder, "<i>notes</i>/a.txt"), "");
        assertTrue(get("/%3Ci%3Enotes%3C/i%3E/").body.contains("Index of /&lt;i&gt;notes&lt;/i&gt;/<"));
        assertTrue(get("/%3Ci%3Eb.txt").body.contains("File \"/&lt;i&gt;b.txt\" not found"));
    }

    /**
     * The StorageFile is made while gone/inner exists, and then inner and gone are deleted. The
     * free space must therefore come from a folder that still exists further up.
     */
    @Test
    public void freeSpaceIsReadFromTheNearestFolderLeft() throws Exception {
        File inner = new File(folder, "gone/inner");
        inner.mkdirs();
        StorageFile file = new StorageFile(application(), inner.getPath(), true);
        inner.delete();
        inner.getParentFile().delete();
        FreeSpace.computeFreeSpace(file);
        assertTrue(FreeSpace.getFreeSpace() > 0);
    }
}
