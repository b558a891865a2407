/*
 * Puts a memory card in and takes it out by broadcasting media intents with the card's file URI,
 * then checks the notices, the stopped service and the dashboard's SD card row. One dashboard
 * instance stays open throughout, so the row appearing and vanishing shows that the running screen
 * reacts to the broadcasts. After its notices are cleared, a repeated mount broadcast must post
 * nothing. On the mounted card, the SD card row opens its agreement screen first and the install
 * screen once the user has agreed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.samsung.memorysaver.R;
import com.samsung.memorysaver.dashboard.ui.activities.StorageBoosterActivity;
import com.samsung.memorysaver.installtosdcard.ui.activities.InstallToSDCardActivity;
import com.samsung.memorysaver.installtosdcard.ui.activities.InstallToSDCardEulaActivity;
import com.samsung.memorysaver.service.MemorySaverService;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The memory card put in and taken out: the notices, the stopped work and the dashboard's SD card row. */
@RunWith(RobolectricTestRunner.class)
public class MemoryCardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /**
     * Idling the main looper runs the receivers before the test checks anything.
     */
    private void broadcast(String action, File card) {
        app.sendBroadcast(new Intent(action, Uri.fromFile(card)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(int id) {
        Notification notice = shadowOf(nm).getNotification(id);
        // Returns null when nothing is posted under the id, so assertNull checks for absence.
        return notice == null ? null : notice.extras.getString(Notification.EXTRA_TITLE);
    }

    /**
     * Builds each row's view fresh from the adapter. Titles are matched by prefix because the row
     * text may continue after the SD card title.
     */
    private static boolean showsSdCardRow(StorageBoosterActivity dashboard) {
        ListView list = dashboard.findViewById(R.id.storage_junk_list);
        String sdCard = dashboard.getString(R.string.move_sdcard_title);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.junk_item_app_name);
            if (row.getText().toString().startsWith(sdCard)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cardInAndOutPostTheirNoticeOnceStopTheWorkAndTellTheDashboard() throws Exception {
        Phone.storage();
        Phone.packageStats();
        MediaStoreHost.install();
        BroadcastHost.install();
        StorageBoosterActivity dashboard = User.agree(StorageBoosterActivity.class, null);
        assertFalse(showsSdCardRow(dashboard));

        // The card is in the mounted state before the mount broadcast, which posts the inserted
        // notice and adds the row to the running dashboard.
        File card = MemoryCardHost.put("mounted");
        broadcast(Intent.ACTION_MEDIA_MOUNTED, card);
        assertEquals("SD card inserted", title(7771));
        assertTrue(showsSdCardRow(dashboard));
        // Installing apps to the card asks its agreement until the user agreed.
        ListView list = dashboard.findViewById(R.id.storage_junk_list);
        // Position 4 is the row leading to the SD card screens. Before the user agrees, the click
        // starts the agreement screen.
        shadowOf(list).performItemClick(4);
        Intent eula = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(InstallToSDCardEulaActivity.class.getName(), eula.getComponent().getClassName());
        User.agree(InstallToSDCardEulaActivity.class, eula);
        shadowOf(list).performItemClick(4);
        assertEquals(InstallToSDCardActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // cancelAll removes the earlier notice, so the null below shows that the repeated mount
        // posted nothing new.
        nm.cancelAll();
        broadcast(Intent.ACTION_MEDIA_MOUNTED, card);
        assertNull(title(7771));

        // In the ejecting state, the eject broadcast posts the removal notice, stops
        // MemorySaverService and removes the dashboard's row.
        MemoryCardHost.put("ejecting");
        broadcast(Intent.ACTION_MEDIA_EJECT, card);
        assertEquals("SD card removed", title(7772));
        assertEquals(MemorySaverService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(showsSdCardRow(dashboard));
    }
}
