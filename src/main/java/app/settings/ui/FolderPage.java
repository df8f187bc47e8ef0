/*
 * Builds the main screen that shows the shared folder, a start and a stop button and the addresses
 * under which the file server can be reached, and drives that server through the static server
 * field. Choosing a folder goes through setFolder, which opens either a legacy path chooser or the
 * system document-tree picker depending on settings.useSaf, saves the result and restarts a
 * running server whose root differs. Starting, stopping and restarting run as TaskService jobs
 * that set the handler state, poll it with waitForServer until it reads running or stopped, then
 * post updateAccessLinks to the UI thread through refreshAccessLinks.
 */
package app.settings.ui;

import app.documents.DocumentUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.assets.FileServerHandler;
import app.assets.Settings;
import app.http.ServerThread;
import app.res.App;
import app.res.IntentUtils;
import app.res.StringResources;
import app.res.base.AppContext;
import app.res.base.BasePage;
import app.res.callback.UriCallback;
import app.res.launch.ActivityLauncher;
import app.res.launch.ActivityResultRequest;
import app.res.launch.PermissionHelper;
import base.app.ui.menu.MenuItem;
import app.res.ui.MessageDialog;
import app.service.TaskService;
import app.storage.StorageFile;

import com.callelin.folderserver.MainService;
import com.callelin.folderserver.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The lint check is silenced because the page is created through a no-argument constructor instead
 * of the usual view constructors, and it reaches the activity through AppContext.
 */
@SuppressLint("ViewConstructor")
public class FolderPage extends BasePage {

    // server states: 0 stopped, 1 starting, 2 running, 3 stopping
    public static FileServerHandler server;

    /**
     * Shared settings object taken from App at construction; folderPath, useSaf and keepScreenOn
     * decide what this page shows and which chooser setFolder opens, and both choosers write
     * folderPath back and save it.
     */
    public final Settings settings;

    /**
     * Adds the folder and help entries at index 0, so they come before any menu items the base
     * page already holds, in the order folder then help.
     */
    public FolderPage() {
        this.settings = (Settings) App.getSettings();

        // set menu items
        Vector<MenuItem> items = new Vector<>();

        // The select-folder label is shortened when it contains one of the listed words, each
        // replaced by its short form; for example a label holding "Seleccionar" ends up holding
        // "Sel.". A label containing none of the words passes through unchanged.
        String selectFolderText = AppContext.getString(R.string.select_folder);
        if (selectFolderText.contains("Seleccionar"))
            selectFolderText = selectFolderText.replace("Seleccionar", "Sel.");
        if (selectFolderText.contains("Seleziona"))
            selectFolderText = selectFolderText.replace("Seleziona", "Sel.");
        if (selectFolderText.contains("Selecionar"))
            selectFolderText = selectFolderText.replace("Selecionar", "Sel.");
        if (selectFolderText.contains("ausw\u00e4hlen"))
            selectFolderText = selectFolderText.replace("ausw\u00e4hlen", "ausw.");
        if (selectFolderText.contains("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435"))
            selectFolderText = selectFolderText.replace("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435", "\u0412\u044b\u0431.");
        if (selectFolderText.contains("\u0412\u0438\u0431\u0435\u0440\u0456\u0442\u044c"))
            selectFolderText = selectFolderText.replace("\u0412\u0438\u0431\u0435\u0440\u0456\u0442\u044c", "\u0412\u0438\u0431.");

        // The menu action calls selectFolder, which checks the stored folder before handing it to
        // setFolder.
        items.add(new MenuItem(R.drawable.ic_file_type_folder_1, selectFolderText, this::selectFolder));

        items.add(new MenuItem(R.drawable.ic_help_1, R.string.title_help, () -> new HelpScreen().show()));

        this.menuItems.addAll(0, items);
    }

    /**
     * Recreates the content for the current orientation, then fills the folder path, logo and
     * access links from settings and the shared server, and attaches fresh click listeners;
     * because the layout is inflated again on each call, every listener must be set again here
     * too.
     */
    @Override
    public void refresh() {
        super.refresh();

        // Mirrors keepScreenOn onto the window flag on every refresh, so a change made on the
        // settings page holds after coming back to this page.
        if (settings.keepScreenOn)
            AppContext.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            AppContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LinearLayout contentView = findViewById(R.id.appbase_ll_content);
        contentView.removeAllViews();

        // Portrait layout only when the display is taller than wide; an exactly square display
        // gets the landscape layout.
        if (getDisplayWidth() < getDisplayHeight())
            LinearLayout.inflate(AppContext.getActivity(), R.layout.ll_main_portrait, contentView);
        else
            LinearLayout.inflate(AppContext.getActivity(), R.layout.ll_main_landscape, contentView);

        findViewById(R.id.ll_access_links).setVisibility(View.GONE);

        // (re)set up views
        findViewById(R.id.tv_select).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_folder_path)).setText("");
        ((ImageView) findViewById(R.id.img_logo)).setImageResource(R.drawable.folder_not_shared_512);

        // update view
        final ImageView logo = findViewById(R.id.img_logo);
        final TextView selectFolder = findViewById(R.id.tv_select);
        final TextView folderPath = findViewById(R.id.tv_folder_path);
        final Button start = findViewById(R.id.btn_start);
        final Button stop = findViewById(R.id.btn_stop);

        // A path is shown only when the stored folderPath opens as a readable StorageFile;
        // otherwise the select hint becomes visible and the path text stays empty.
        StorageFile store = null;
        String folderPathStr = settings.folderPath;
        if(folderPathStr != null) {
            StorageFile folder = new StorageFile(getContext(), folderPathStr, true);
            if(folder.canRead())
                store = folder;
        }

        if(store == null) {
            selectFolder.setVisibility(View.VISIBLE);
            folderPath.setText("");
        } else {
            selectFolder.setVisibility(View.GONE);
            folderPath.setText(store.getFilePath());
        }

        // The static field is read once into a local, so the state check and the port read use the
        // same handler even if a background job replaces server meanwhile; only state 2 counts as
        // running.
        FileServerHandler current = server;
        boolean running = current != null && current.state == 2;
        int port;
        String[] ips;

        LinearLayout accessLinks = findViewById(R.id.ll_access_links);

        accessLinks.setVisibility(View.GONE);
        // The first child is the title text: it is kept while the old link rows are removed and
        // reset to the singular title, which changes to the plural only when more than one address
        // is found.
        TextView title = (TextView) accessLinks.getChildAt(0);
        title.setText(R.string.title_access_link);
        accessLinks.removeAllViews();
        accessLinks.addView(title);

        if(!running) {
            logo.setImageResource(R.drawable.folder_not_shared_512);
        } else {
            logo.setImageResource(R.drawable.folder_shared_512);

            port = current.port;
            ips = getLocalIPs();
            if(ips.length == 0)
                addLinkView(accessLinks, getResources().getString(R.string.no_network_please_enable));
            else if(ips.length > 1)
                title.setText(R.string.title_access_links);
            for(String ip : ips)
                addLinkView(accessLinks, "http://"+ip+":"+port);
            accessLinks.invalidate();
            accessLinks.setVisibility(View.VISIBLE);
        }

        // setup callbacks
        logo.setOnClickListener(
                v -> {
                    // Tapping the logo applies the same checks as selectFolder: a stored folder
                    // that is missing, unreadable, file-backed while useSaf is on, or a document
                    // while useSaf is off is dropped, and setFolder then receives null.
                    StorageFile folder = null;
                    String storedPath = settings.folderPath;
                    if(storedPath != null) {
                        folder = new StorageFile(getContext(), storedPath, true);
                        if(!folder.exists() || !folder.canRead() || (folder.isFileBacked() && settings.useSaf || folder.isDocument() && !settings.useSaf))
                            folder = null;
                    }
                    setFolder(folder);
                }
        );

        // startServer is passed as both the grant and the refusal callback, so the server starts
        // whether or not notification permission is given.
        start.setOnClickListener(
                v -> PermissionHelper.requestPermission("android.permission.POST_NOTIFICATIONS", this::startServer, this::startServer)
        );

        // Stopping runs as a TaskService job because waitForServer blocks: it sets state 3, waits
        // for the server thread to report running or stopped, clears the field, posts a link
        // refresh and then stops MainService. With no server the job returns before stopping the
        // service.
        stop.setOnClickListener(
                v -> TaskService.enqueue(() -> {
                     if(server == null)
                         return;
                     server.state = 3;
                     waitForServer(server);
                     // Cleared only after the wait, so a startServer job that runs during shutdown
                     // still sees a server and returns without creating a second one.
                     server = null;

                     refreshAccessLinks();

                     Intent intent = new Intent(DocumentUtils.currentActivity.getApplicationContext(), MainService.class);
                     DocumentUtils.currentActivity.getApplicationContext().stopService(intent);
                }));
    }

    /**
     * Each failed check leads to setFolder(null): no stored path, a missing folder, an unreadable
     * one, or a kind that does not match useSaf. Only a folder that passes every check is handed
     * on, which in legacy mode lets the chooser open at that folder.
     */
    public final void selectFolder() {
        // check that the stored folder is still usable

        String folderPath = settings.folderPath;
        if(folderPath == null) {
            setFolder(null);
            return;
        }
        StorageFile folder = new StorageFile(getContext(), folderPath, true);

        if (!folder.exists()) {
            setFolder(null);
            return;
        }

        if (!folder.canRead()) {
            setFolder(null);
            return;
        }

        // A file-backed path is refused in SAF mode and a document URI in legacy mode, so
        // switching the access mode on the settings page makes the stored folder count as unset
        // here.
        if (folder.isFileBacked() && settings.useSaf) {
            setFolder(null);
            return;
        }

        if (folder.isDocument() && !settings.useSaf) {
            setFolder(null);
            return;
        }

        setFolder(folder);
    }

    /**
     * Posts updateAccessLinks to the UI thread; the server jobs that call this run on TaskService
     * threads and may not touch views directly.
     */
    public final void refreshAccessLinks() {
        AppContext.activity.runOnUiThread(
                this::updateAccessLinks
        );
    }
    /**
     * Updates only the logo and the link list from the current server, in the same steps refresh
     * uses, without inflating the layout again or touching the folder path and listeners.
     */
    public final void updateAccessLinks() {
        FileServerHandler current = server;
        boolean running = current != null && current.state == 2;
        int port;
        String[] ips;

        LinearLayout accessLinks = findViewById(R.id.ll_access_links);
        ImageView logo = findViewById(R.id.img_logo);

        accessLinks.setVisibility(View.GONE);
        TextView title = (TextView) accessLinks.getChildAt(0);
        title.setText(R.string.title_access_link);
        accessLinks.removeAllViews();
        accessLinks.addView(title);

        if(!running) {
            logo.setImageResource(R.drawable.folder_not_shared_512);
        } else {
            logo.setImageResource(R.drawable.folder_shared_512);

            port = current.port;
            ips = getLocalIPs();
            if(ips.length == 0)
                addLinkView(accessLinks, getResources().getString(R.string.no_network_please_enable));
            else if(ips.length > 1)
                title.setText(R.string.title_access_links);
            for(String ip : ips)
                addLinkView(accessLinks, "http://"+ip+":"+port);
            accessLinks.invalidate();
            accessLinks.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base page gets the back press first; if it does not consume it and no server object
     * exists, MainService is stopped and App.instance cleared before returning false. While a
     * server exists the service is left running.
     */
    @Override
    public boolean onBack() {
        if (super.onBack())
            return true;

        if (server == null) {
            Intent intent = new Intent(DocumentUtils.currentActivity.getApplicationContext(), MainService.class);
            DocumentUtils.currentActivity.getApplicationContext().stopService(intent);
            App.instance = null;
        }
        return false;
    }

    /**
     * In legacy mode it first makes sure storage permission is held, calling itself again once
     * granted, then shows LegacyFolderChooser starting at the given folder or the storage root. In
     * SAF mode it opens the system tree picker and does not use the argument. Both result handlers
     * save the new path, restart a running server whose root differs, and refresh the page.
     */
    public final void setFolder(final StorageFile folder) {
        if (!settings.useSaf) {
            String[] perms;
            // From API 33 (TIRAMISU) the three media read permissions are checked; on older
            // versions only write external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                perms = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO
                };
            else
                perms = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

            // Any one granted permission is enough, so a user who allowed only images still
            // reaches the chooser without a new request.
            boolean needsPermission = true;
            for (String perm : perms)
                if (PermissionHelper.isGranted(perm)) {
                    needsPermission = false;
                    break;
                }

            if (needsPermission) {
                // On grant setFolder runs again with the same folder; on refusal the permissions
                // are checked again, so a partial grant still leads back to setFolder.
                PermissionHelper.requestPermissions(
                        perms,
                        () -> setFolder(folder),
                        () -> {
                            // show an error only if still none of the permissions is granted
                            boolean noneGranted = true;

                            for (String perm : perms)
                                if (PermissionHelper.isGranted(perm)) {
                                    noneGranted = false;
                                    break;
                                }
                            if (noneGranted) {
                                String title = AppContext.getString(R.string.err_permissions_denied);
                                String text = AppContext.getString(R.string.please_allow_in_app_info_permissions);
                                new MessageDialog(title, text).show();
                            } else
                                setFolder(folder);
                        }
                );
                // Returning here means the chooser opens only from the repeated call, after
                // permission has been settled.
                return;
            }

            // show legacy file chooser
            String initialPath = StorageFile.externalStorageRoot;
            // Only a file-backed folder with a non-null path sets the start location; a document
            // URI or null keeps the storage root.
            if (folder != null && folder.isFileBacked()) {
                String folderPath = folder.path;
                if (folderPath != null)
                    initialPath = folderPath;
            }

            LegacyFolderChooser chooser = new LegacyFolderChooser(
                    initialPath,
                    (String path) -> {
                        // update settings
                        settings.folderPath = path;
                        settings.save();

                        // restart service if needed
                        if (server == null) {
                            refresh();
                            return;
                        }

                        // A server whose current root equals the chosen path, with two nulls
                        // counting as equal, is left running untouched; picking the same folder
                        // again just refreshes.
                        StorageFile currentRoot = server.store;
                        String currentPath = currentRoot == null ? null : currentRoot.path;
                        if (path == null && currentPath == null) {
                            refresh();
                            return;
                        }
                        if (path != null && path.equals(currentPath)) {
                            refresh();
                            return;
                        }

                        // Only a server in state 2 is restarted; one still starting or stopping
                        // keeps its old root, and startServer reads the saved folderPath the next
                        // time it runs.
                        if (server.state == 2) {
                            DocumentUtils.startService(MainService.class);

                            // The job stops the old server and waits, builds a new handler from
                            // the saved folderPath, starts its thread at top priority and waits
                            // again; if the new server ends in state 0 the field is cleared so the
                            // page shows it as stopped.
                            TaskService.enqueue(() -> {
                                if (server != null) {
                                    server.state = 3;
                                    waitForServer(server);
                                    server = null;
                                }

                                String folderPath = settings.folderPath;
                                StorageFile newRoot = folderPath == null ? null : new StorageFile(AppContext.getActivity(), folderPath, true);
                                server = new FileServerHandler(newRoot, settings);
                                server.state = 1;
                                Thread serverThread = new ServerThread(server);
                                serverThread.setPriority(Thread.MAX_PRIORITY);
                                serverThread.start();

                                waitForServer(server);
                                if(server.state == 0)
                                    server = null;

                                refreshAccessLinks();
                            });
                        }

                        // refresh runs right away on the calling thread, not after the restart
                        // job; the job's own refreshAccessLinks later updates the logo and links.
                        refresh();
                    }
            );
            chooser.show();
            return;
        } else {
            Activity activity = AppContext.getActivity();

            // The granted read and write access on the picked tree is made persistable, so the
            // stored URI string can still be opened after the app restarts; its string form
            // becomes folderPath.
            UriCallback callback = (Uri uri) -> {
                // save rights
                AppContext.getActivity().getContentResolver().takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                );

                // update settings
                String path = uri.toString();
                settings.folderPath = path;
                settings.save();

                if (server == null) {
                    refresh();
                    return;
                }

                StorageFile currentRoot = server.store;
                String currentPath = currentRoot == null ? null : currentRoot.path;
                // Here path comes from uri.toString() and is never null, so a plain equals against
                // the current root decides whether a restart is needed.
                if (path.equals(currentPath)) {
                    refresh();
                    return;
                }

                // restart service if needed
                if (server.state == 2) {
                    DocumentUtils.startService(MainService.class);

                    // Same stop, rebuild and wait sequence as in the legacy handler, reading the
                    // just-saved folderPath.
                    TaskService.enqueue(() -> {
                        if (server != null) {
                            server.state = 3;
                            waitForServer(server);
                            server = null;
                        }

                        String folderPath = settings.folderPath;
                        StorageFile newRoot = folderPath == null ? null : new StorageFile(AppContext.getActivity(), folderPath, true);
                        server = new FileServerHandler(newRoot, settings);
                        server.state = 1;
                        Thread serverThread = new ServerThread(server);
                        serverThread.setPriority(Thread.MAX_PRIORITY);
                        serverThread.start();

                        waitForServer(server);
                        if(server.state == 0)
                            server = null;

                        refreshAccessLinks();
                    });
                }

                refresh();
            };
            // The tree intent carries read and write grant flags and is wrapped in a chooser
            // titled with the select-folder string.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, activity.getString(StringResources.select_folder));

            // The request's action hands the returned result and the callback above to
            // IntentUtils.handleIntentUri once the picker finishes.
            ActivityResultRequest request = new ActivityResultRequest();
            request.action = () -> IntentUtils.handleIntentUri(request, callback);

            ActivityLauncher.launch(activity, chooser, request);
        }
    }

    /**
     * Polls every 10 ms until the handler reads 2 (running) or 0 (stopped), leaving the transition
     * itself to the server thread. It blocks its caller, and every caller in this class runs it
     * inside a TaskService job; an exception during sleep is swallowed and polling goes on.
     */
    public final void waitForServer(FileServerHandler server) {
        // wait until the server is either running or stopped
        while(server.state!=2 && server.state!=0)
            try {
                Thread.sleep(10);
            } catch(Exception ex) {}
    }

    /**
     * Collects the IPv4 addresses of all interfaces in enumeration order, skipping loopback
     * addresses and leaving out IPv6 ones. An empty array comes back when the platform reports no
     * interfaces or listing them throws SocketException, which callers show as the no-network
     * hint.
     */
    public static String[] getLocalIPs() {
        Vector<String> list = new Vector<>();

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if(interfaces == null)
                return new String[0];

            while(interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                Enumeration<InetAddress> addresses = intf.getInetAddresses();
                InetAddress addr;
                while (addresses.hasMoreElements()) {
                    addr = addresses.nextElement();

                    if (addr.isLoopbackAddress())
                        continue;

                    if (addr instanceof Inet4Address)
                        list.add(addr.getHostAddress());
                }
            }
        } catch(SocketException ex) {
            return new String[0];
        }

        return list.toArray(new String[0]);
    }

    /**
     * Appends one selectable 20 sp text row, so an address or hint can be copied from the screen.
     */
    public final void addLinkView(LinearLayout parent, String linkText) {
        TextView text = new TextView(getContext());
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setText(linkText);
        text.setTextSize(20);
        text.setTextIsSelectable(true);
        parent.addView(text);
    }

    /**
     * Starts MainService, then in a TaskService job builds a handler for the stored folder, or
     * with a null root when no folder is stored, runs it on a top-priority ServerThread and waits
     * for it to settle. The job does nothing if a server already exists, and clears the field if
     * the new one ends in state 0.
     */
    public final void startServer() {
        DocumentUtils.startService(MainService.class);

        TaskService.enqueue(() -> {
            if (server != null)
                return;

            String folderPath = settings.folderPath;
            StorageFile folder = null;
            if(folderPath != null) {
                folder = new StorageFile(AppContext.getActivity(), folderPath, true);
            }

            server = new FileServerHandler(folder, settings);
            // State 1 is set before the thread starts, so the wait below ends only once the thread
            // itself reports 2 or 0.
            server.state = 1;
            Thread serverThread = new ServerThread(server);
            serverThread.setPriority(Thread.MAX_PRIORITY);
            serverThread.start();

            waitForServer(server);
            if(server.state == 0)
                server = null;

            refreshAccessLinks();
        });
    }
}
