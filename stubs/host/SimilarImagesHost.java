import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for what the phone gives the similar images part (com.samsung.similarimages) and Robolectric
 * doesn't: the activity manager starting services (Robolectric only records startService; here each recorded
 * start of one of the package's services is run on the main looper, onCreate once, then onStartCommand), and a
 * fresh app process (Robolectric keeps classes' static state from one test to the next, so the package's
 * process-wide singletons are dropped as a new process starts without them).
 */
public final class SimilarImagesHost {
    private static final String PACKAGE = "com.samsung.similarimages.";

    private SimilarImagesHost() {
    }

    /** Starts the app's similar images part in a fresh process and runs the services it starts from now on. */
    public static void install() throws Exception {
        freshProcess();
        final Application app = RuntimeEnvironment.getApplication();
        final Handler main = new Handler(Looper.getMainLooper());
        final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
        final AtomicInteger startId = new AtomicInteger();
        Thread watcher = new Thread(() -> {
            Set<Intent> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            while (RuntimeEnvironment.getApplication() == app) {
                try {
                    List<Intent> started = shadowOf(app).getAllStartedServices();
                    for (Intent intent : started) {
                        if (seen.add(intent) && intent.getComponent() != null
                                && intent.getComponent().getClassName().startsWith(PACKAGE)) {
                            main.post(() -> start(running, intent, startId.incrementAndGet()));
                        }
                    }
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                } catch (RuntimeException e) {
                    // The list changed while read: read it again.
                }
            }
        }, "SimilarImagesHost");
        watcher.setDaemon(true);
        watcher.start();
    }

    @SuppressWarnings("unchecked")
    private static void start(Map<String, ServiceController<? extends Service>> running, Intent intent, int startId) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = running.get(name);
        try {
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, service);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        service.withIntent(intent).startCommand(0, startId);
    }

    private static void freshProcess() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) clear("com.samsung.similarimages.tasks.SimilarImageThreadPool",
                "mThreadPoolExecutor");
        if (pool != null) {
            pool.shutdownNow();
        }
        Field pending = Class.forName("com.samsung.similarimages.tasks.SimilarImageThreadPool")
                .getDeclaredField("sPendingCount");
        pending.setAccessible(true);
        ((AtomicInteger) pending.get(null)).set(0);
        clear("com.samsung.similarimages.tasks.SimilarImageProcessing", "mInstance");
        clear("com.samsung.similarimages.db.SimilarImageDatabaseHelper", "_this");
        clear("android.support.v4.content.LocalBroadcastManager", "mInstance");
    }

    private static Object clear(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }
}
