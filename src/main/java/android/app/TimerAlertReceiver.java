/*
 * Handles a timer alert broadcast. When the intent carries non-empty message and action extras and
 * the native activity is not in the foreground, it posts a status-bar notification that opens the
 * app. In every case it clears the stored TimerAlert preferences.
 */
package android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class TimerAlertReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		Context context = receiverContext.getApplicationContext();

		String message = intent.getStringExtra("message");
		String action  = intent.getStringExtra("action");

		if (message != null && message.length() > 0 && action != null &&
				action.length() > 0 && !MyNativeActivity.isForeground()) {
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();

			Intent launchIntent;
			// Prefers ActivityMain when that class can be loaded, and falls back to
			// MyNativeActivity otherwise.
			try {
				Class.forName("com.android.obbboot.ActivityMain");
				launchIntent = new Intent();
				launchIntent.setClassName(context,"com.android.obbboot.ActivityMain");
			} catch (Exception e) {
				launchIntent = new Intent(context, MyNativeActivity.class);
			}

			PendingIntent contentIntent =
				PendingIntent.getActivity(receiverContext, 0, launchIntent, 0);  

			int iconid = context.getResources().getIdentifier("status","drawable",context.getPackageName());

			// The icon and the title are looked up by resource name. number 0 is also passed as
			// the notification id, so a new alert replaces the previous one.
			notification.icon = iconid;
			notification.tickerText  = message;
			notification.number = 0;
			notification.setLatestEventInfo(context,
					context.getString(context.getResources().getIdentifier("app_name","string",context.getPackageName())),
					message,contentIntent);

			nm.notify(notification.number, notification);
		}

		SharedPreferences.Editor editor = context.getSharedPreferences("TimerAlert",Context.MODE_PRIVATE).edit();
		editor.putLong("FireTime",0);
		editor.putString("Message",null);
		editor.putString("Action",null);			
		editor.commit();
	}
}
