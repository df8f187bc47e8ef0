/*
 * Runs a folder-serving web server inside an Android service, with all state held in static fields
 * that callers set and read without a service binding. Callers must set the config and both
 * callbacks before starting the service. A start command builds and starts the server, then polls
 * its state every 10 ms until it leaves starting. It then either goes foreground and runs
 * onStarted, or drops the server and runs onStopped. Destroying the service stops the server,
 * polls until stopping ends, and runs onStopped.
 */
package com.callelin.folderserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import shared.web.server.FolderServer;
import shared.web.setup.ServerSetup;

public class FolderServerService extends Service {

    private static Runnable onStarted;
    private static Runnable onStopped;

    private static ServerConfig config;

    private static FolderServer server;

    private static ForegroundNotification notification;

    public static int getPort() {
        // Returns -1 when no server exists: never started, destroyed, or failed at startup.
        return server == null ? -1 : server.getPort();
    }

    public static void setConfig(ServerConfig config) {
        FolderServerService.config = config;
    }

    public static void setOnStarted(Runnable onStarted) {
        FolderServerService.onStarted = onStarted;
    }

    public static void setOnStopped(Runnable onStopped) {
        FolderServerService.onStopped = onStopped;
    }

    public static boolean isRunning() {
        // Only state 2 counts, so a server still starting or stopping reports false.
        return server == null ? false : server.getState() == 2;
    }

    @Override public IBinder onBind(Intent intent) {return null;}

    @Override public void onDestroy() {
        if (server != null) {
            server.stop();
            // wait until the server has finished stopping
            while (server.getState() == 3) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {}
            }
            server = null;
        }
        if (onStopped != null) onStopped.run();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start command while a server exists is ignored, keeping one instance.
        if (server != null) return Service.START_NOT_STICKY;
        // config, onStarted and onStopped are used below without null checks.
        ServerSetup setup = new ServerSetup(this, config.getFolder(), true);
        server = new FolderServer(this, setup, config);
        server.start();
        // wait until the server has finished starting
        while (server.getState() == 1) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {}
        }
        switch (server.getState()) {
            case 0:
                server = null;
                onStopped.run();
                break;
            case 2:
                // The notification is shown only after a successful start.
                startForeground(1, (notification = new ForegroundNotification(this)).getNotification());
                onStarted.run();
                break;
            default:
                break;
        }
        return Service.START_NOT_STICKY;
    }
}
