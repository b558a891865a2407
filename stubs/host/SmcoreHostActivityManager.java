import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.IProcessObserver;
import android.os.DeadObjectException;
import android.os.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the phone's activity manager as its process observers see it (Robolectric's answers
 * nothing): it keeps the registered observers and tells them when a process of this machine ends, or when
 * a process's activities come to or leave the foreground. {@link #dead} makes it refuse calls as a dead
 * system server does. Put in place with {@code @Config(shadows = SmcoreHostActivityManager.class)}.
 */
@Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
public class SmcoreHostActivityManager {
    public static final List<IProcessObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    public static boolean dead;

    private static final IActivityManager SERVICE = new IActivityManager.Default() {
        @Override
        public void registerProcessObserver(IProcessObserver observer) throws RemoteException {
            if (dead) {
                throw new DeadObjectException();
            }
            // The same observer added twice is kept and called twice here, while Android keeps
            // observers in a RemoteCallbackList with one entry per binder.
            OBSERVERS.add(observer);
        }

        @Override
        public void unregisterProcessObserver(IProcessObserver observer) throws RemoteException {
            if (dead) {
                throw new DeadObjectException();
            }
            OBSERVERS.remove(observer);
        }
    };

    @Implementation
    protected static IActivityManager getDefault() {
        return SERVICE;
    }

    /** Tells the observers when the process has ended, as the activity manager does. */
    public static void watch(Process process, int uid) throws InterruptedException, RemoteException {
        process.waitFor();
        for (IProcessObserver observer : OBSERVERS) {
            observer.onProcessDied((int) process.pid(), uid);
        }
    }

    /** Tells the observers that the process's activities came to (or left) the foreground. */
    public static void foreground(int pid, int uid, boolean foreground) throws RemoteException {
        for (IProcessObserver observer : OBSERVERS) {
            observer.onForegroundActivitiesChanged(pid, uid, foreground);
        }
    }
}
