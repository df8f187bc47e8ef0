/*
 * Checks the server's lifecycle from the home page, and folders chosen through the Storage Access
 * Framework. Start taps are followed by the permission answer and runStartedService, and the tests
 * then wait with idleUntil for conditions on the page, the server field or the worker threads. The
 * tests cover the notification, the access links, the freed port, the stopped service, a start on
 * a taken port and a restart after choosing another folder. SAF tests install a documents provider
 * over the temp root, answer the system folder picker and then use the same HTTP helpers as the
 * plain share.
 */
package com.callelin.folderserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.service.TaskService;
import app.service.TaskWorker;
import app.settings.ui.FolderPage;

import host.documents.FolderDocumentsProvider;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starting and stopping the server from the home page, and SAF folders.
 */
public class ServerTest extends AppTest {

    /**
     * Gathers every live TaskWorker among the JVM's threads; an empty list means all workers have
     * ended.
     */
    private static List<TaskWorker> workers() {
        List<TaskWorker> workers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof TaskWorker && thread.isAlive())
                workers.add((TaskWorker) thread);
        return workers;
    }

    /**
     * Reads the access link texts from the second child on, leaving out the first child of the
     * links area.
     */
    private List<String> links() {
        LinearLayout links = view(R.id.ll_access_links);
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < links.getChildCount(); i++)
            texts.add(((TextView) links.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * With notifications refused, the start still goes through and the foreground notification and
     * its channel exist. The links list one URL per local IP, or the no-network text when there is
     * none.
     */
    @Test
    public void startServesEvenWithNotificationsRefused() throws Exception {
        write(new File(folder, "a.txt"), "hello");
        launchWith(folder);
        click(R.id.btn_start);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(false);
        runStartedService();
        idleUntil(() -> view(R.id.ll_access_links).getVisibility() == View.VISIBLE);

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Server running", notification.extras.getString(Notification.EXTRA_TITLE));
        NotificationManager manager = application().getSystemService(NotificationManager.class);
        assertEquals("Server status", manager.getNotificationChannel(notification.getChannelId()).getName().toString());
        assertEquals(R.drawable.folder_shared_512, shownIcon(R.id.img_logo));
        List<String> expected = new ArrayList<>();
        for (String ip : FolderPage.getLocalIPs())
            expected.add("http://" + ip + ":" + port);
        if (expected.isEmpty())
            expected.add("No network, please enable Wi-Fi");
        assertEquals(expected, links());
        assertEquals("hello", get("/a.txt").body);
    }

    @Test
    public void stopClosesThePortAndEndsTheService() throws Exception {
        launchWith(folder);
        startServer();
        click(R.id.btn_stop);
        idleUntil(() -> view(R.id.ll_access_links).getVisibility() == View.GONE);
        assertNull(FolderPage.server);
        assertEquals(R.drawable.folder_not_shared_512, shownIcon(R.id.img_logo));
        // Connecting must fail with ConnectException; reaching fail() means something still
        // accepts on the port.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            fail("the port is still open");
        } catch (ConnectException expected) {
        }
        Intent[] stopped = new Intent[1];
        idleUntil(() -> (stopped[0] = shadowOf(application()).getNextStoppedService()) != null);
        assertEquals(MainService.class.getName(), stopped[0].getComponent().getClassName());
        // Destroying the service by hand is expected to remove its notification.
        service.destroy();
        service = null;
        assertEquals(0, shadowOf(application().getSystemService(NotificationManager.class)).getAllNotifications().size());
        // Worker threads are expected to end after the stop.
        idleUntil(() -> workers().isEmpty());
    }

    /**
     * A socket held on the port makes the start fail. Afterwards no server is kept and the page
     * stays in its stopped look.
     */
    @Test
    public void takenPortEndsTheStart() throws Exception {
        try (ServerSocket taken = new ServerSocket(port)) {
            launchWith(folder);
            click(R.id.btn_start);
            answerPermissions(true);
            runStartedService();
            AtomicBoolean startEnded = new AtomicBoolean();
            // A task queued after the start is awaited and the main looper is idled, so the
            // failure is expected to have reached the page before it is checked.
            TaskService.enqueue(() -> startEnded.set(true));
            idleUntil(startEnded::get);
            ShadowLooper.idleMainLooper();
            assertNull(FolderPage.server);
            assertEquals(View.GONE, view(R.id.ll_access_links).getVisibility());
            assertEquals(R.drawable.folder_not_shared_512, shownIcon(R.id.img_logo));
        }
    }

    /**
     * The media permission is granted up front so Select folder opens the chooser without a
     * request. Up then moves from the share to the temp root, where the other folder sits.
     */
    @Test
    public void choosingAnotherFolderRestartsTheServer() throws Exception {
        File other = temp.newFolder("other");
        write(new File(other, "b.txt"), "from the other folder");
        shadowOf(application()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        launchWith(folder);
        startServer();
        tapMenu("Select folder");
        click(R.id.btn_up);
        tapChooserEntry("other");
        click(R.id.btn_ok);
        runStartedService();
        // Waits until the server object serves the other folder, stored with a trailing slash, and
        // its state field reads 2.
        idleUntil(() -> FolderPage.server != null && FolderPage.server.state == 2
                && FolderPage.server.store.path.equals(other.getAbsolutePath() + "/"));
        assertTrue(get("/").body.contains("b.txt"));
        assertEquals(other.getAbsolutePath(), ((TextView) view(R.id.tv_folder_path)).getText().toString());
    }

    /**
     * Opens Select folder in SAF mode and answers the system picker.
     */
    private void pickSafFolder(int resultCode, Uri tree) {
        FolderDocumentsProvider.install(temp.getRoot());
        launch();
        settings().useSaf = true;
        tapMenu("Select folder");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The started intent wraps the real request in EXTRA_INTENT, which must be the document
        // tree picker.
        Intent asked = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.getAction());
        // Answers the wrapping intent with the given code and tree URI; a cancellation passes a
        // null URI.
        shadowOf(activity).receiveResult(picker.intent, resultCode, new Intent().setData(tree));
    }

    /**
     * The picked tree's permission is persisted, and its URI string is saved as the folder and
     * shown as a readable path. Uploads, new folders, deletes and ZIPs through the server are then
     * checked against the files on disk.
     */
    @Test
    public void safFolderIsPickedSavedAndServed() throws Exception {
        write(new File(folder, "a.txt"), "hello");
        write(new File(folder, "sub/b.txt"), "inside");
        Uri tree = FolderDocumentsProvider.treeUri("share");
        pickSafFolder(Activity.RESULT_OK, tree);

        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        assertEquals(tree.toString(), settings().folderPath);
        assertEquals("primary/share/", ((TextView) view(R.id.tv_folder_path)).getText().toString());

        settings().port = port;
        startServer();
        String listing = get("/").body;
        assertTrue(listing.contains(">a.txt</a>") && listing.contains(">sub</a>"));
        assertEquals("inside", get("/sub/b.txt").body);
        assertEquals(303, postMultipart("/sub/", filePart("files", "c.txt", "uploaded"), filePart("files", "b.txt", "replaced")).status);
        assertEquals("uploaded", text(new File(folder, "sub/c.txt")));
        assertEquals("replaced", text(new File(folder, "sub/b.txt")));
        postMultipart("/", fieldPart("folderName", "made"));
        assertTrue(new File(folder, "made").isDirectory());
        settings().askConfirmDelete = false;
        assertEquals(303, post("/", "delete=a.txt").status);
        assertFalse(new File(folder, "a.txt").exists());
        // sub now holds b.txt and c.txt, so deleting it fails just as on a plain folder.
        assertTrue(post("/", "delete=sub").body.contains("folder is not empty"));

        Response zip = post("/", "zip_download=sub");
        assertEquals(List.of("sub/", "sub/b.txt", "sub/c.txt"), zipEntries(zip.bytes, new StringBuilder()));
    }

    /**
     * A cancelled picker leaves no folder saved and the select prompt showing.
     */
    @Test
    public void cancelledPickerChangesNothing() {
        pickSafFolder(Activity.RESULT_CANCELED, null);
        assertNull(settings().folderPath);
        assertEquals(View.VISIBLE, view(R.id.tv_select).getVisibility());
    }
}
