/*
 * Builds an ongoing, alert-once notification from static settings assigned before construction.
 * activity must be set, because its class is used for the tap intent, while channelName,
 * contentTitle and smallIcon are optional. On Android 8 and later, a channel keyed by the package
 * name is created first. The built Notification is kept in the notification field.
 */
package app.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ForegroundNotification
{

public static Activity activity;
/**
 * The value -1 means no icon is set on the builder.
 */
public static int smallIcon = -1;
public static String channelName, contentTitle;

public final Context context;
public final Notification.Builder builder;
public Notification notification;

public ForegroundNotification(Context context)
	{
	this.context = context;
	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
		{
		builder = new Notification.Builder(context);
		}
	else
		{
		String channelId = context.getPackageName();
		NotificationManager nm = context.getSystemService(NotificationManager.class);
		if(nm != null)
			{
			// IMPORTANCE_NONE gives the channel the lowest importance, under which its
			// notifications are not shown.
			NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
			nm.createNotificationChannel(channel);
			}
		builder = new Notification.Builder(context, channelId);
		}
	if(contentTitle != null)
		{builder.setContentTitle(contentTitle);}
	if(smallIcon != -1)
		{builder.setSmallIcon(smallIcon);}
	int pendingIntentFlags = 0;
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
		// FLAG_IMMUTABLE exists from API 23, and from Android 12 a PendingIntent must declare its
		// mutability.
		pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE;
		}
	builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, activity.getClass()), pendingIntentFlags));
	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
		// Asks the system to show the foreground-service notification right away instead of
		// deferring it.
		builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
		}
	notification = builder.build();
	notification.flags |= Notification.FLAG_ONGOING_EVENT;
	notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
	}

}
