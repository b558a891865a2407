import android.app.backup.BackupManager;
import android.app.backup.IBackupManager;
import android.app.backup.IMemorySaverBackupRestoreObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the phone's backup service (what BackupManager.sService reaches) with the maker's
 * full backup and restore of one app to a file, fullBackupCustomized / fullRestoreCustomized, in
 * the forms the archive code looks up on SDK 29 and later. A backup writes the package's record,
 * its APK and its data files into the given file (a zip); a restore reads them back and installs
 * the package again (ArchiveAppsHost). Each reports its real outcome to the caller's observer.
 * install() puts it in BackupManager.sService.
 */
public class BackupHost extends IBackupManager.Default {
    private static final String RECORD = "package.properties";
    private static final String APK = "base.apk";
    private static final String DATA = "data/";

    public static void install() {
        BackupManager.sService = new BackupHost();
    }

    public void fullBackupCustomized(int userId, String path, boolean includeApks, boolean includeObbs,
            boolean includeShared, boolean doWidgets, boolean allApps, boolean allIncludesSystem,
            boolean doCompress, String[] packageNames, boolean doKeyValue, String password, boolean encrypt,
            IMemorySaverBackupRestoreObserver observer) throws RemoteException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String packageName : packageNames) {
            observer.onStartBackup(packageName);
            boolean success;
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path))) {
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                Properties record = new Properties();
                record.setProperty("packageName", packageName);
                record.setProperty("label", String.valueOf(pm.getApplicationLabel(info.applicationInfo)));
                record.setProperty("versionCode", String.valueOf(info.getLongVersionCode()));
                out.putNextEntry(new ZipEntry(RECORD));
                record.store(out, null);
                if (includeApks) {
                    out.putNextEntry(new ZipEntry(APK));
                    Files.copy(new File(info.applicationInfo.sourceDir).toPath(), out);
                }
                File dataDir = new File(info.applicationInfo.dataDir);
                writeData(out, dataDir, dataDir);
                success = true;
            } catch (IOException | PackageManager.NameNotFoundException e) {
                new File(path).delete();
                success = false;
            }
            observer.onBackupCompleted(packageName, success);
        }
    }

    public void fullRestoreCustomized(int userId, String path, boolean doKeyValue, String password,
            IMemorySaverBackupRestoreObserver observer) throws RemoteException {
        String name = new File(path).getName();
        String packageName = name.substring(0, name.lastIndexOf('.'));
        Properties record = new Properties();
        byte[] apk = new byte[0];
        Map<String, byte[]> data = new LinkedHashMap<>();
        boolean success;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(path))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                byte[] content = read(in);
                if (entry.getName().equals(RECORD)) {
                    record.load(new ByteArrayInputStream(content));
                    packageName = record.getProperty("packageName");
                } else if (entry.getName().equals(APK)) {
                    apk = content;
                } else if (entry.getName().startsWith(DATA)) {
                    data.put(entry.getName().substring(DATA.length()), content);
                }
            }
            observer.onRestoreStart(packageName);
            if (record.isEmpty()) {
                throw new IOException("no package record in " + path);
            }
            ArchiveAppsHost.install(packageName, record.getProperty("label"),
                    Long.parseLong(record.getProperty("versionCode")), apk, data);
            success = true;
        } catch (IOException e) {
            success = false;
        }
        observer.onRestoreCompleted(packageName, success);
    }

    private static void writeData(ZipOutputStream out, File dataDir, File file) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                writeData(out, dataDir, child);
            } else {
                out.putNextEntry(new ZipEntry(DATA + dataDir.toPath().relativize(child.toPath())));
                Files.copy(child.toPath(), out);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toByteArray();
    }
}
