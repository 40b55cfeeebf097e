package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.obbboot.Launch;
import com.android.obbboot.R;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class TimerAlertTest {

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private static SharedPreferences stored(Context context) {
        return context.getSharedPreferences("TimerAlert", 0);
    }

    private static void assertNothingStored(Context context) {
        assertEquals(0, stored(context).getLong("FireTime", -1));
        assertNull(stored(context).getString("Message", null));
        assertNull(stored(context).getString("Action", null));
    }

    @Test
    public void alertsAreScheduledStoredAndCleared() throws Exception {
        MyNativeActivity game = Launch.startApp().get();
        assertEquals(0, game.NtfSetTimerAlertBySecond(60, "Your stamina is full", "open"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(game).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // the host's clock, which the app reads
        assertEquals(ShadowSystem.currentTimeMillis() + 60000, alarm.getTriggerAtMs());
        assertEquals(alarm.getTriggerAtMs(), stored(game).getLong("FireTime", 0));
        assertEquals("Your stamina is full", stored(game).getString("Message", null));
        assertEquals("open", stored(game).getString("Action", null));

        assertEquals(0, game.NtfSetTimerAlertByDate("2030/01/02 03:04:05", "Event starts", "open"));
        long date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2030/01/02 03:04:05").getTime();
        assertEquals(1, alarms(game).getScheduledAlarms().size());
        assertEquals(date, alarms(game).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(date, stored(game).getLong("FireTime", 0));

        assertEquals(0, game.NtfClearTimerAlert());
        assertNull(alarms(game).getNextScheduledAlarm());
        assertNothingStored(game);

        assertEquals(-1, game.NtfSetTimerAlertByDate("2030-01-02", "Event starts", "open"));
        assertNull(alarms(game).getNextScheduledAlarm());
        assertNothingStored(game);
    }

    @Test
    public void theAlarmNotifiesOnlyWhenTheGameIsNotInFront() throws Exception {
        ActivityController<MyNativeActivity> controller = Launch.startApp();
        MyNativeActivity game = controller.get();
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        game.NtfSetTimerAlertBySecond(60, "Your stamina is full", "open");
        Intent fired = shadowOf(alarms(game).getNextScheduledAlarm().operation).getSavedIntent();

        new TimerAlertReceiver().onReceive(game, fired);
        assertEquals(0, shadowOf(notifications).size());
        assertNothingStored(game);

        controller.pause().stop();
        new TimerAlertReceiver().onReceive(game, new Intent(fired).putExtra("message", ""));
        assertEquals(0, shadowOf(notifications).size());

        new TimerAlertReceiver().onReceive(game, fired);
        assertEquals(1, shadowOf(notifications).size());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your stamina is full", posted.tickerText.toString());
        assertEquals(game.getString(R.string.app_name), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.status, posted.icon);

        controller.restart();
        assertEquals(0, shadowOf(notifications).size());
        controller.pause().stop();
        new TimerAlertReceiver().onReceive(game, fired);
        assertEquals(0, game.NtfClearNotification());
        assertEquals(0, shadowOf(notifications).size());
    }
}
