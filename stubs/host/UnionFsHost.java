import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone's union-fs service "IextSDUFsService.unionFSStackService" (started there by the
 * maker's StorageManager.startServiceSns), which the SD card extension reaches through ServiceManager.
 * It reads the transactions NativeLibIPC writes (1 init, 3 register callback, 5 process command, 6 card
 * name, 10 media-provider uid) and does the work on this machine's folders: a supported app's media
 * folder M lives at primary storage + M; on the card at card + M. MOUNT points the phone folder at the
 * card folder (a symbolic link) when it holds no files; MOUNT_AND_COPY moves the phone folder's files (of
 * every mounted folder for "ALL") to the card and then points the phone folder at the card copy; UNMOUNT
 * takes the link down and moves the files back while the card is there. Each command is answered on this
 * stand-in's own thread (as on a binder thread) through the registered listener, code 1 of
 * IextSDCardStackListener, with the command, a status (0 done, -1 failed, e.g. no card; MOUNT_AND_COPY:
 * progress in %, then -2 done; HNDL_GENERIC_FAIL -2: the card is full), the KB moved and to move, and the
 * media path it was given (for SCAN_MEDIA_DATA, each moved file's path on the card).
 */
public class UnionFsHost extends Binder {
    public static final String NAME = "IextSDUFsService.unionFSStackService";
    private static final String LISTENER = "IextSDCardStackListener.extSDCardStackListenerService";
    private static final int MOUNT = 1, UNMOUNT = 2, MOUNT_AND_COPY = 3, SCAN_MEDIA_DATA = 5, HNDL_GENERIC_FAIL = 7;

    private static UnionFsHost sHost;

    private final ExecutorService mThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "UnionFsHost");
        thread.setDaemon(true);
        return thread;
    });
    private volatile IBinder mListener;
    private volatile String mCardName;
    private volatile int mMediaProviderUid = -1;
    private final List<String> mCommands = new ArrayList<>();
    private final Set<String> mMounted = new LinkedHashSet<>();
    private boolean mHeld;

    /** Registers the stand-in in ServiceManager under the service's name, where NativeLibIPC looks it up. */
    public static UnionFsHost install() {
        if (sHost != null) {
            sHost.mThread.shutdownNow();
        }
        sHost = new UnionFsHost();
        ShadowServiceManager.addBinderService(NAME, android.os.IInterface.class, () -> sHost);
        // Robolectric hands out a plain Binder for a registered service; this one must be the stand-in.
        Map<String, Object> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        ReflectionHelpers.setField(services.get(NAME), "cachedBinder", sHost);
        return sHost;
    }

    /** The stand-in stops: commands still waiting are dropped and no one is called back any more. */
    public static void finish() throws InterruptedException {
        UnionFsHost host = sHost;
        sHost = null;
        if (host != null) {
            host.mThread.shutdownNow();
            host.mThread.awaitTermination(5, TimeUnit.SECONDS);
        }
    }

    public static UnionFsHost get() {
        return sHost;
    }

    @Override
    public String getInterfaceDescriptor() {
        return NAME;
    }

    /** The commands received so far, as "command pkg path", e.g. "3 com.whatsapp /WhatsApp/Media". */
    public synchronized List<String> commands() {
        return new ArrayList<>(mCommands);
    }

    public int mediaProviderUid() {
        return mMediaProviderUid;
    }

    /** While held, a MOUNT_AND_COPY stops after reporting its start (as a slow card would keep it going). */
    public synchronized void hold(boolean held) {
        mHeld = held;
        notifyAll();
    }

    private synchronized void waitWhileHeld() throws InterruptedException {
        while (mHeld) {
            wait();
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(NAME);
        switch (code) {
            case 3:
                mListener = data.readStrongBinder();
                break;
            case 5:
                final String pkg = text(data.createByteArray());
                final String path = text(data.createByteArray());
                final int command = data.readInt();
                synchronized (this) {
                    mCommands.add(command + " " + pkg + " " + path);
                }
                if (sHost == this) {
                    mThread.execute(() -> run(command, path));
                }
                break;
            case 6:
                mCardName = text(data.createByteArray());
                break;
            case 10:
                mMediaProviderUid = data.readInt();
                break;
            default:
                break;
        }
        return true;
    }

    private static String text(byte[] bytes) {
        String text = bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
        return text.endsWith("\0") ? text.substring(0, text.length() - 1) : text;
    }

    private void run(int command, String path) {
        // A stand-in replaced by a newer one (a new run) does nothing more.
        if (sHost != this) {
            return;
        }
        try {
            File phone = new File(Environment.getExternalStorageDirectory(), path);
            File card = SdExtHost.cardFolder(mCardName);
            if (card == null && (command == MOUNT || command == MOUNT_AND_COPY)) {
                callback(command, -1, 0, 0, path);
                return;
            }
            if (command == MOUNT) {
                mMounted.add(path);
                File target = new File(card, path);
                target.mkdirs();
                if (!Files.isSymbolicLink(phone.toPath()) && files(phone).isEmpty()) {
                    delete(phone);
                    link(phone, target);
                }
            } else if (command == MOUNT_AND_COPY) {
                if (!path.equals("ALL")) {
                    mMounted.add(path);
                }
                copy(card, path.equals("ALL") ? new ArrayList<>(mMounted) : List.of(path), path);
                return;
            } else if (command == UNMOUNT && mMounted.remove(path) && Files.isSymbolicLink(phone.toPath())) {
                Files.delete(phone.toPath());
                phone.mkdirs();
                if (card != null) {
                    move(new File(card, path), phone);
                }
            }
            callback(command, 0, 0, 0, path);
        } catch (Exception e) {
            e.printStackTrace();
            callback(command, -1, 0, 0, path);
        }
    }

    /**
     * Moves the files of the media folders (all mounted ones for "ALL") from the phone to the card, reporting
     * progress in KB, then points each phone folder at its card copy.
     */
    private void copy(File card, List<String> folders, String path) throws Exception {
        File root = Environment.getExternalStorageDirectory();
        List<File> files = new ArrayList<>();
        for (String folder : folders) {
            File phone = new File(root, folder);
            if (!Files.isSymbolicLink(phone.toPath())) {
                files.addAll(files(phone));
            }
        }
        long bytes = 0;
        for (File file : files) {
            bytes += file.length();
        }
        int total = kb(bytes);
        if (bytes > SdExtHost.cardFreeBytes()) {
            callback(HNDL_GENERIC_FAIL, -2, 0, total, path);
            callback(MOUNT_AND_COPY, -1, 0, total, path);
            return;
        }
        callback(MOUNT_AND_COPY, 0, 0, total, path);
        waitWhileHeld();
        long moved = 0;
        List<File> copies = new ArrayList<>();
        for (File file : files) {
            File copy = new File(card, root.toPath().relativize(file.toPath()).toString());
            copy.getParentFile().mkdirs();
            Files.move(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            copies.add(copy);
            moved += copy.length();
            if (kb(moved) > 0 && kb(moved) < total) {
                callback(MOUNT_AND_COPY, (int) (moved * 100 / bytes), kb(moved), total, path);
            }
        }
        for (String folder : folders) {
            File phone = new File(root, folder);
            File target = new File(card, folder);
            target.mkdirs();
            if (!Files.isSymbolicLink(phone.toPath())) {
                delete(phone);
                link(phone, target);
            }
        }
        if (total > 0) {
            callback(MOUNT_AND_COPY, 100, total, total, path);
        }
        for (File copy : copies) {
            callback(SCAN_MEDIA_DATA, 0, 0, 0, copy.getAbsolutePath());
        }
        callback(MOUNT_AND_COPY, -2, total, total, path);
    }

    private static void move(File from, File to) throws IOException {
        for (File file : files(from)) {
            File back = new File(to, from.toPath().relativize(file.toPath()).toString());
            back.getParentFile().mkdirs();
            Files.move(file.toPath(), back.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void link(File phone, File target) throws IOException {
        phone.getParentFile().mkdirs();
        Files.createSymbolicLink(phone.toPath(), target.toPath());
    }

    private static List<File> files(File folder) {
        List<File> files = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(files(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    private static void delete(File file) {
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static int kb(long bytes) {
        return (int) ((bytes + 1023) / 1024);
    }

    private void callback(int command, int status, int transferred, int total, String path) {
        IBinder listener = mListener;
        // A stand-in replaced by a newer one (a new run) does nothing more.
        if (listener == null || sHost != this) {
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(LISTENER);
            data.writeInt(command);
            data.writeInt(status);
            data.writeInt(transferred);
            data.writeInt(total);
            data.writeByteArray(path.getBytes(StandardCharsets.UTF_8));
            listener.transact(1, data, reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
