/*
 * Android service holding a static FIFO queue of Runnables. Any thread may add to it through
 * enqueue, and TaskWorker drains it with nextTask. onDestroy cancels notification ID 1 and sets
 * stopped, which lets workers leave their loop once the queue is empty.
 */
package app.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.LinkedList;

public class TaskService extends Service
{

public static Class<?> notificationClass = ForegroundNotification.class;

public static final LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();

public ForegroundNotification notification;
public boolean stopped;

@Override
public void onDestroy()
	{
	if(notification != null)
		{
		Context appContext = notification.context.getApplicationContext();
		Object manager = appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if(manager != null)
			{
			NotificationManager m = (NotificationManager)manager;
			m.cancel(1);
			}
		}
	stopped = true;
	}

public IBinder onBind(Intent intent)
	{
	return null;
	}

public static Runnable nextTask()
	{
	synchronized (taskQueue)
		{
		if(taskQueue.isEmpty())
			{
			return null;
			}
		try
			{
			// The empty check and the removal run under the same lock, so concurrent callers never
			// take the same task.
			return taskQueue.removeFirst();
			}
		catch(Exception e)
			{
			return null;	
			}
		}
	}

public static void enqueue(Runnable task)
	{
	synchronized (taskQueue)
		{
		taskQueue.add(task);
		}
	}

}
