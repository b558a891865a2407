/*
 * Drives the scheduled-cleaning screen end to end under Robolectric. It finds the screen by
 * resolving its action, picks the second period in the spinner, and checks the stored clean type
 * and the single repeating alarm that results. It then taps the notification row and the switch
 * bar. The main looper is idled after each spinner or switch change because their effects run as
 * posted work, so every assertion that follows depends on that idle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.application.MemorySaver;
import com.samsung.memorysaver.receiver.AlarmReceiver;
import com.samsung.memorysaver.utils.SettingsUtil;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Scheduled cleaning: the screen's period arms the clear-cache alarm, its switch cancels it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleCleaningTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePeriodArmsTheAlarmAndOffCancelsIt() throws Exception {
        Intent intent = new Intent("samsung.intent.action.SZIP_SCHEDULE_OPTIMIZATION").setPackage(app.getPackageName());
        // The activity class is found by resolving the intent rather than named directly, so the
        // test follows whatever activity the manifest maps to this action; if nothing resolved,
        // the chained field access would throw.
        String screen = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent)
                .setup().get();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

        ((Spinner) activity.findViewById(R.id.sclean_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SettingsUtil.getAutoCleanType(app));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm weekly = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, weekly.getType());
        // 7 * 24 * 3600 * 1000L is 604,800,000 ms, one week; the long factor makes the expected
        // value a long, matching getIntervalMs.
        assertEquals(7 * 24 * 3600 * 1000L, weekly.getIntervalMs());
        // First at the midnight that ends the 7th day from today.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_YEAR, 7);
        long late = weekly.getTriggerAtMs() - midnight.getTimeInMillis();
        // The trigger may fall from 1 ms before to just under 1 s after that midnight, which
        // allows for the moment between the screen's calculation and this one; a trigger 250 ms
        // past midnight gives late = 250 and passes. The message shows the offset on failure.
        assertTrue("" + late, late >= -1 && late < 1000);
        Intent fires = shadowOf(weekly.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fires.getComponent().getClassName());
        assertEquals(AlarmReceiver.ACTION_INTENT_CLEAR_CACHE_ALARM, fires.getAction());

        activity.findViewById(R.id.sclean_action_notification_container).performClick();
        // The preference defaults to false, so only the click can make it true.
        assertTrue(MemorySaver.getInstance().getSharedPref().getBoolean("key_sclean_notification", false));

        activity.findViewById(R.id.sclean_switch_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsUtil.isAutoCleanEnabled(app));
        // Switching off must clear every scheduled alarm, not just the weekly one, and disable the
        // period spinner.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(activity.findViewById(R.id.sclean_spinner).isEnabled());
    }
}
