import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * start of one of the package's services is run on the main looper: onCreate unless it runs already, then
 * onStartCommand; one that stopped itself is destroyed first), and a fresh app process (Robolectric keeps the
 * classes' static state from one test to the next, so the package's process-wide singletons are dropped as a new
 * process starts without them). Also the phone's photos: image files of a few scenes under external storage.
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
                            // Every start, of whichever of the package's services, takes the next
                            // number from one shared counter, while Android numbers each service's
                            // starts on their own, so a service's first startId here can be above
                            // 1.
                            main.post(() -> start(running, intent, startId.incrementAndGet()));
                        }
                    }
                } catch (RuntimeException e) {
                    // The list changed while read: read it again.
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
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
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
            service = null;
        }
        try {
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, service);
            }
        } catch (ClassNotFoundException e) {
            // A service class that cannot be loaded throws on the main looper here, while
            // Android's startService returns null and starts nothing.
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

    /**
     * Writes a 640x480 photo of scene 0 to 3 under DCIM (JPEG, or PNG when the name ends in .png). A retouched
     * one is the same picture 3 levels lighter with a small white mark.
     */
    public static File photo(String name, int scene, boolean retouched) throws IOException {
        int shift = retouched ? 3 : 0;
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(false);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        if (scene == 0 || scene == 1) {
            paint.setShader(new LinearGradient(0, 0, scene == 0 ? 640 : 0, scene == 0 ? 0 : 480,
                    grey(20 + shift), grey(230 + shift), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, 640, 480, paint);
            paint.setShader(null);
            paint.setColor(scene == 0 ? Color.rgb(30 + shift, 40 + shift, 120 + shift) : grey(250));
            canvas.drawCircle(320, 240, 110, paint);
        } else {
            for (int i = 0; i < 16; i++) {
                paint.setColor(grey((scene == 2 ? (i + i / 4) % 2 * 150 : i * 12) + 40 + shift));
                canvas.drawRect(i % 4 * 160, i / 4 * 120, i % 4 * 160 + 160, i / 4 * 120 + 120, paint);
            }
        }
        if (retouched) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(100, 60, 112, 72, paint);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    retouched ? 80 : 95, out);
        }
        return file;
    }

    private static int grey(int level) {
        return Color.rgb(level, level, level);
    }
}
