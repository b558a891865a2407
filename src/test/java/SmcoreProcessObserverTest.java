/*
 * Checks that ProcessObserverWrapper registers with the activity manager once, retries after a
 * failed registration, forwards foreground and death events, and stops forwarding once
 * unregistered. The SmcoreHostActivityManager shadow keeps registered observers in OBSERVERS and
 * is driven through its dead flag and its foreground and watch helpers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.smcore.ProcessObserverWrapper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** smcore's ProcessObserverWrapper: the activity manager's process events reach the caller's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmcoreHostActivityManager.class)
public class SmcoreProcessObserverTest {
    /**
     * Events are kept as strings, so their order and content are compared with a single equals.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Test
    public void processEventsReachTheListenerWhileRegistered() throws Exception {
        ProcessObserverWrapper wrapper = new ProcessObserverWrapper(RuntimeEnvironment.getApplication(),
                new ProcessObserverWrapper.ProcessObserverListener() {
                    @Override
                    public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground) {
                        mEvents.add("foreground " + pid + " " + uid + " " + foreground);
                    }

                    @Override
                    public void onProcessDied(int pid, int uid) {
                        mEvents.add("died " + pid + " " + uid);
                    }

                    @Override
                    public void onProcessStateChanged(int pid, int uid, int importance) {
                        // State changes record only the pid; the expected list has none, so any
                        // extra event would fail the test.
                        mEvents.add("state " + pid);
                    }
                });
        // The activity manager is down: the registration fails and the next call tries again.
        SmcoreHostActivityManager.dead = true;
        wrapper.registerProcessObserver();
        assertTrue(SmcoreHostActivityManager.OBSERVERS.isEmpty());
        SmcoreHostActivityManager.dead = false;
        wrapper.registerProcessObserver();
        // A second call while registered adds no duplicate observer; the size stays 1.
        wrapper.registerProcessObserver();
        assertEquals(1, SmcoreHostActivityManager.OBSERVERS.size());

        // "true" exits at once, giving a real pid whose death watch can report.
        Process process = new ProcessBuilder("true").start();
        int pid = (int) process.pid();
        SmcoreHostActivityManager.foreground(pid, 10123, true);
        SmcoreHostActivityManager.watch(process, 10123);
        assertEquals(List.of("foreground " + pid + " 10123 true", "died " + pid + " 10123"), mEvents);

        wrapper.unregisterProcessObserver();
        assertTrue(SmcoreHostActivityManager.OBSERVERS.isEmpty());
        SmcoreHostActivityManager.foreground(pid, 10123, false);
        // The event after unregistering is not delivered, so the count stays at 2.
        assertEquals(2, mEvents.size());
    }
}
