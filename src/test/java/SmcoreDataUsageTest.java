/*
 * Checks DataUsageWrapper against the network state the SmcoreHostNetwork helper installs. SIM 1
 * gets a policy whose cycle starts today, with a 1024 MB warning and a 2048 MB limit; SIM 2 gets
 * no policy; both have usage before and inside the cycle. updateDataUsage, called per subscriber
 * id, must count only usage from the cycle start, report that start through the listener given to
 * getInstance, and expose the policy fields. It then checks one app's usage across foreground and
 * background sets, the background restriction being set and cleared, and -1 for an unknown
 * subscriber.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.SystemClock;
import com.samsung.android.smcore.DataUsageWrapper;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** smcore's DataUsageWrapper: mobile data used this billing cycle, per SIM and per app; background data. */
@RunWith(RobolectricTestRunner.class)
public class SmcoreDataUsageTest {
    /**
     * 2^20 bytes, 1,048,576.
     */
    private static final long MB = 1L << 20;
    private static final long DAY = 24 * SmcoreHostNetwork.HOUR;
    /**
     * The listener given to getInstance writes each update's window start here, so every assertion
     * reads the latest update.
     */
    private long mWindowStart;

    @Test
    public void dataUsedThisCyclePerSim() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the phone's clock: this machine's
        SmcoreHostNetwork host = SmcoreHostNetwork.install();
        // SIM 1 has a plan whose cycle starts today; SIM 2 has none (the wrapper's default starts today too).
        ZonedDateTime today = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS);
        long cycleStart = today.toInstant().toEpochMilli();
        NetworkTemplate sim1 = NetworkTemplate.buildTemplateMobileAll("001010000000001");
        NetworkTemplate sim2 = NetworkTemplate.buildTemplateMobileAll("001010000000002");
        // The cycle day is today's day of month in the local zone, so the cycle begins at today's
        // midnight, cycleStart.
        host.policies.add(new NetworkPolicy(sim1, today.getDayOfMonth(), today.getZone().getId(), 1024 * MB,
                2048 * MB, NetworkPolicy.SNOOZE_NEVER, NetworkPolicy.SNOOZE_NEVER, true, false));
        host.used(sim1, cycleStart - 10 * DAY, 700 * MB, 50 * MB);
        host.used(sim1, cycleStart, 300 * MB, 20 * MB);
        host.used(sim1, cycleStart + SmcoreHostNetwork.HOUR, 5 * MB, 1 * MB);
        host.used(sim2, cycleStart - 3 * DAY, 90 * MB, 9 * MB);
        host.used(sim2, cycleStart, 40 * MB, 4 * MB);

        DataUsageWrapper usage = DataUsageWrapper.getInstance(RuntimeEnvironment.getApplication(),
                (start, end) -> mWindowStart = start);
        usage.updateDataUsage("001010000000001");
        // 326 MB = 300 + 20 + 5 + 1 from the two entries at or after cycleStart; the 750 MB from
        // ten days before falls outside the cycle.
        assertEquals(326 * MB, usage.getTotalUsedBytes());
        assertEquals(cycleStart, mWindowStart);
        assertEquals(today.getDayOfMonth(), usage.getCycleDay());
        assertTrue(usage.isLimitSet());
        assertEquals(2048 * MB, usage.getLimitBytes());
        assertEquals(1024 * MB, usage.getWarningBytes());

        usage.updateDataUsage("001010000000002");
        // 44 MB = 40 + 4 from cycleStart on; the 99 MB from three days before is excluded.
        assertEquals(44 * MB, usage.getTotalUsedBytes());
        assertEquals(cycleStart, mWindowStart);
        assertFalse(usage.isLimitSet());

        // One app's data on SIM 2, in the background and in the foreground; then its background data is restricted.
        Application app = RuntimeEnvironment.getApplication();
        PackageHost.install("com.example.video", "Video", false, -1);
        int uid = app.getPackageManager().getApplicationInfo("com.example.video", 0).uid;
        host.used(sim2, uid, NetworkStats.SET_DEFAULT, cycleStart, 6 * MB, 1 * MB);
        host.used(sim2, uid, NetworkStats.SET_FOREGROUND, cycleStart, 20 * MB, 2 * MB);
        // 29 MB = 6 + 1 in the default set plus 20 + 2 in the foreground set, both summed for the
        // uid.
        assertEquals(29 * MB, usage.getAppUsageData(uid, app));
        usage.setDataBackgroundPolicy(app, true, "com.example.video");
        NetworkPolicyManager policies = NetworkPolicyManager.from(app);
        int restricted = NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND;
        // Restricting one package puts exactly its uid under POLICY_REJECT_METERED_BACKGROUND.
        assertArrayEquals(new int[] {uid}, policies.getUidsWithPolicy(restricted));
        usage.setDataBackgroundPolicyAll(app, false);
        // Passing false to the all-apps call clears the restriction from every uid.
        assertEquals(0, policies.getUidsWithPolicy(restricted).length);

        // A SIM the stats service has no history for: the wrapper's "no data" result.
        usage.updateDataUsage("001010000000003");
        // -1 rather than 0 marks a subscriber with no history.
        assertEquals(-1, usage.getTotalUsedBytes());
    }
}
