/*
 * Runs the app as a long-lived server under Robolectric from inside a JUnit test. A first activity
 * launch stores the port, folder and storage mode in the settings and is then closed. A second
 * launch taps Start, and the test drives the started service by hand and prints the access links.
 * The main looper is pumped while the server runs for the requested time, then Stop is tapped and
 * the service is destroyed.
 */
package com.callelin.folderserver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.assets.Settings;
import app.res.App;
import app.settings.ui.FolderPage;

import host.documents.FolderDocumentsProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs MainActivity in Robolectric, its host, and serves a folder for a while.
 * mvn test -Dtest=StartApp -Dfolder=DIR [-Dport=8080] [-Dseconds=600] [-Dsaf=true]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void serve() throws Exception {
        // getCanonicalFile turns "." into an absolute directory, so getParentFile and getName
        // below have real values; new File(".").getParentFile() alone would be null.
        File folder = new File(System.getProperty("folder", ".")).getCanonicalFile();
        int port = Integer.getInteger("port", 8080);
        Application application = RuntimeEnvironment.getApplication();

        // the settings of a user who chose them earlier, read back on the next launch
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Settings settings = (Settings) App.getSettings();
        settings.port = port;
        settings.useSaf = Boolean.getBoolean("saf");
        settings.folderPath = folder.getPath() + "/";
        if (settings.useSaf) {
            FolderDocumentsProvider.install(folder.getParentFile());
            settings.folderPath = FolderDocumentsProvider.treeUri(folder.getName()).toString();
        }
        settings.save();
        // Backing out of the only page finishes the first activity before the real launch.
        first.onBackPressed();

        // The notification and media permissions are granted in advance, so PermissionHelper runs
        // the granted path at once; nothing here answers a permission request.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_start).performClick();
        // Robolectric does not run started services by itself, so the intent queued by Start is
        // built into a service and given one start command.
        ServiceController<MainService> service = Robolectric
                .buildService(MainService.class, shadowOf(application).getNextStartedService()).create().startCommand(0, 1);

        LinearLayout links = activity.findViewById(R.id.ll_access_links);
        idle(() -> links.getVisibility() == View.VISIBLE, 10);
        if (FolderPage.server == null)
            throw new IllegalStateException("the server did not start on port " + port);
        for (int i = 0; i < links.getChildCount(); i++)
            System.out.println(((TextView) links.getChildAt(i)).getText());
        System.out.println("http://127.0.0.1:" + port + "/");

        // A condition that is never true turns idle into a timed wait that keeps pumping the main
        // looper.
        idle(() -> false, Integer.getInteger("seconds", 600));
        activity.findViewById(R.id.btn_stop).performClick();
        idle(() -> FolderPage.server == null, 10);
        service.destroy();
    }

    private static void idle(java.util.function.BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
