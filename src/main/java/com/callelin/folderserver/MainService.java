/*
 * Runs the app's work in a foreground service. Each start command needs a current activity from
 * AppContext; without one nothing starts. Otherwise it fills in the static notification fields,
 * builds the notification, promotes the service to the foreground and starts a max-priority
 * TaskWorker thread on this service.
 */
package com.callelin.folderserver;

import android.content.Context;
import android.content.Intent;

import app.lib.res.activity.ActivityRef;
import app.res.base.AppContext;
import app.service.ForegroundNotification;
import app.service.TaskService;
import app.service.TaskWorker;

public class MainService extends TaskService
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        ActivityRef activity = AppContext.getActivity();

        // With no activity the service neither goes foreground nor starts a worker, and
        // START_NOT_STICKY keeps the system from recreating it.
        if (activity == null)
            return START_NOT_STICKY;

        ForegroundNotification.activity = activity;
        ForegroundNotification.contentTitle = AppContext.getString(R.string.server_running);
        ForegroundNotification.channelName = AppContext.getString(R.string.server_status);
        ForegroundNotification.smallIcon = R.drawable.folder_shared_512;

        try
        {
            // Reflection builds the configured notification subclass with this service as its
            // Context; any failure falls back to the base ForegroundNotification.
            notification = (ForegroundNotification) TaskService.notificationClass
                    .getConstructor(Context.class).newInstance(this);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
            notification = new ForegroundNotification(this);
        }

        startForeground(1, notification.notification);

        // Cleared before the worker starts, so a stopped flag left from earlier does not carry
        // over.
        stopped = false;

        Thread worker = new TaskWorker(this);
        worker.setPriority(Thread.MAX_PRIORITY);
        worker.start();

        return START_NOT_STICKY;
    }
}
