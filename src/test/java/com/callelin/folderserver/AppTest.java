/*
 * Base for Robolectric tests of the app. Before each test it resets static state and provides a
 * fresh temporary share folder and a free port, and its helpers drive the UI by view id, menu
 * label and chooser entry. Network helpers reach the running server over loopback, either through
 * HttpURLConnection or through raw sockets that send a request in small pieces, and they build
 * multipart bodies with a fixed boundary. idleUntil pumps the main looper so work posted from
 * other threads reaches the views.
 */
package com.callelin.folderserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.assets.Settings;
import app.res.App;
import app.res.base.BasePage;
import app.service.TaskService;
import app.settings.ui.FolderPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs MainActivity in Robolectric and does the host's part: answers permission requests, runs
 * the service the app starts, and idles the main looper while the app's threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * TemporaryFolder deletes the share folder after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    public ServiceController<MainService> service;
    public File folder;
    public int port;

    @Before
    public void resetApp() throws IOException {
        // The settings, the server and the task queue are static, so without these resets one
        // test's state would carry into the next.
        App.instance = null;
        FolderPage.server = null;
        TaskService.taskQueue.clear();
        folder = temp.newFolder("share");
        // Binding port 0 lets the OS choose a free port. The socket closes right away so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
    }

    @After
    public void stopApp() {
        if (FolderPage.server != null) {
            // Sets state to 3, then waits with the looper pumping until state reads 0, and only
            // after that drops the static reference.
            FolderPage.server.state = 3;
            idleUntil(() -> FolderPage.server.state == 0);
            FolderPage.server = null;
        }
        // service is only non-null once runStartedService has run.
        if (service != null)
            service.destroy();
    }

    public MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Stores the settings as a user who chose them earlier, then launches.
     */
    public MainActivity launchWith(File sharedFolder) {
        // The first launch only creates the settings instance, which is then filled and saved as
        // the user's earlier choices.
        launch();
        settings().folderPath = sharedFolder.getAbsolutePath() + "/";
        settings().port = port;
        settings().save();
        // Backing out of the only page finishes the first activity before the second launch.
        activity.onBackPressed();
        shadowOf(application()).getNextStoppedService();
        return launch();
    }

    public static Settings settings() {
        return (Settings) App.getSettings();
    }

    public static BasePage page() {
        return BasePage.pages.lastElement();
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
    }

    public static void idleUntil(BooleanSupplier done) {
        // The limit is ten seconds of wall time; once it passes, the assertion fails the test with
        // "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running posted main-looper tasks between short sleeps lets callbacks from background
            // threads reach the UI while the condition is checked again.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Answers the last permission request the way the user would.
     */
    public void answerPermissions(boolean grant) {
        // Robolectric records permission requests but never answers them, so this builds one
        // result for each requested permission.
        var request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow application as well makes later checkSelfPermission calls match
        // the answer given.
        if (grant)
            shadowOf(application()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the service that the app asked to start.
     */
    public void runStartedService() {
        Intent intent = shadowOf(application()).getNextStartedService();
        // The service is created only once; later calls send it another start command.
        if (service == null)
            service = Robolectric.buildService(MainService.class, intent).create();
        service.startCommand(0, 1);
    }

    /**
     * Taps Start, grants notifications and runs the service until the server settles.
     */
    public void startServer() {
        // This expects Start to ask for one permission request and to start the service. Visible
        // access links mean the server is up.
        click(R.id.btn_start);
        answerPermissions(true);
        runStartedService();
        idleUntil(() -> view(R.id.ll_access_links).getVisibility() == View.VISIBLE);
    }

    /**
     * The entries of the menu shown last.
     */
    public static List<View> menuRows() {
        // The latest dialog's content frame holds the menu view as its first child. That view's
        // children are the rows, with the title first when there is one.
        ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++)
            rows.add(menu.getChildAt(i));
        return rows;
    }

    public int shownIcon(int id) {
        // Gives the resource id the image view's drawable was created from, so tests can compare
        // icons by id.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    public void tapChooserEntry(String name) {
        LinearLayout list = view(R.id.ll_file_list);
        // Every matching row is clicked, not only the first one.
        for (int i = 0; i < list.getChildCount(); i++)
            if (label(list.getChildAt(i)).equals(name))
                list.getChildAt(i).findViewById(R.id.appbase_btn_option).performClick();
    }

    public static List<String> zipEntries(byte[] zip, StringBuilder contents) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // Contents are appended in archive order, while the returned names are sorted into
            // natural order.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
                contents.append(new String(in.readAllBytes()));
            }
        }
        names.sort(null);
        return names;
    }

    public static String label(View row) {
        return ((TextView) row.findViewById(R.id.appbase_tv_text)).getText().toString();
    }

    /**
     * Opens the page's menu and taps the entry with that label.
     */
    public void tapMenu(String entry) {
        click(R.id.appbase_iv_menu);
        for (View row : menuRows())
            if (label(row).equals(entry)) {
                row.findViewById(R.id.appbase_btn_option).performClick();
                return;
            }
        // When no row matches, the test fails and the menu stays open.
        throw new AssertionError("no menu entry " + entry);
    }

    public static String text(File file) throws IOException {
        return Files.readString(file.toPath());
    }

    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * One HTTP exchange with the server; redirects are not followed.
     */
    public Response http(String method, String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // With redirects off, tests can read the 3xx status and the Location header themselves.
        c.setInstanceFollowRedirects(false);
        // Each blocking read is limited to twenty seconds, so a stuck server throws a timeout
        // instead of hanging the test.
        c.setReadTimeout(20000);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        Response r = new Response();
        r.status = c.getResponseCode();
        r.location = c.getHeaderField("Location");
        r.type = c.getContentType();
        r.disposition = c.getHeaderField("Content-Disposition");
        // HttpURLConnection throws from getInputStream on error statuses, so bodies for status 400
        // and above come from the error stream, which may be null.
        InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null)
            in.transferTo(bytes);
        r.bytes = bytes.toByteArray();
        r.body = bytes.toString(StandardCharsets.UTF_8);
        return r;
    }

    public Response get(String path) throws IOException {
        return http("GET", path, null, null);
    }

    public Response post(String path, String form) throws IOException {
        return http("POST", path, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The boundary must not appear in any part's content, or the body would be split at that
     * point.
     */
    public static final String BOUNDARY = "----FolderServerTestBoundary";

    public static String filePart(String name, String fileName, String content) {
        // For example, filePart("f", "a.txt", "hi") gives the boundary line, a Content-Disposition
        // with name f and filename a.txt, an octet-stream type, a blank line, then hi and CRLF.
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n";
    }

    public static String fieldPart(String name, String value) {
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n";
    }

    public static byte[] multipart(String... parts) {
        // The parts are joined and closed by the boundary followed by two dashes, which ends the
        // body.
        return (String.join("", parts) + "--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    public Response postMultipart(String path, String... parts) throws IOException {
        return http("POST", path, "multipart/form-data; boundary=" + BOUNDARY, multipart(parts));
    }

    /**
     * Sends a request as written, in pieces of the given size, and reads the answer until the
     * server closes the connection.
     */
    public String raw(String head, byte[] body, int piece) throws Exception {
        // A raw socket skips HttpURLConnection, so both the bytes sent and the way they are split
        // are exactly what the test chose.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.setSoTimeout(20000);
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            request.write(head.getBytes(StandardCharsets.UTF_8));
            request.write(body);
            byte[] bytes = request.toByteArray();
            OutputStream out = socket.getOutputStream();
            // Each piece is written, flushed and followed by a 1 ms pause. With piece 7 and 20
            // bytes, the writes are 7, 7 and 6 bytes.
            for (int i = 0; i < bytes.length; i += piece) {
                out.write(bytes, i, Math.min(piece, bytes.length - i));
                out.flush();
                Thread.sleep(1);
            }
            // readAllBytes returns only when the server closes the connection, or it throws once
            // the 20-second timeout passes.
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String rawMultipart(String path, int piece, String... parts) throws Exception {
        byte[] body = multipart(parts);
        // Content-Length is the byte length of the encoded body, not its string length, so
        // non-ASCII content is counted correctly.
        return raw("POST " + path + " HTTP/1.1\r\nHost: 127.0.0.1:" + port + "\r\nContent-Type: multipart/form-data; boundary="
                + BOUNDARY + "\r\nContent-Length: " + body.length + "\r\n\r\n", body, piece);
    }

    /**
     * location and disposition are null when their header is absent. bytes and body hold the same
     * payload, one raw and one decoded as UTF-8.
     */
    public static class Response {
        public int status;
        public String location, type, disposition, body;
        public byte[] bytes;
    }
}
