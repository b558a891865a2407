import android.app.backup.BackupManager;
import android.app.backup.IBackupManager;
import android.app.backup.IMemorySaverBackupRestoreObserver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's backup service (what BackupManager.sService reaches) with the maker's
 * full backup and restore of one app to a file, fullBackupCustomized / fullRestoreCustomized, in
 * the forms the archive code looks up on SDK 29 and later. A backup writes the package's record,
 * its APK and its data files into the given file (a zip); a restore reads them back, puts the APK
 * and data in place and installs the package again in Robolectric's package manager, with the
 * broadcast the phone sends. Each reports its real outcome to the caller's observer. install()
 * puts it in BackupManager.sService.
 */
public class BackupHost extends IBackupManager.Default {
    private static final String RECORD = "package.properties";
    private static final String APK = "base.apk";
    private static final String DATA = "data/";

    public static void install() {
        BackupManager.sService = new BackupHost();
    }

    /**
     * Of the options, only includeApks and packageNames are used here; userId and the rest are
     * ignored. The zip is therefore never compressed or encrypted, whereas Android's full backup
     * compresses when asked and encrypts with a given password.
     */
    public void fullBackupCustomized(int userId, String path, boolean includeApks, boolean includeObbs,
            boolean includeShared, boolean doWidgets, boolean allApps, boolean allIncludesSystem,
            boolean doCompress, String[] packageNames, boolean doKeyValue, String password, boolean encrypt,
            IMemorySaverBackupRestoreObserver observer) throws RemoteException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String packageName : packageNames) {
            observer.onStartBackup(packageName);
            boolean success;
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path))) {
                // The app being archived is disabled by then; the service backs it up all the same.
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.MATCH_DISABLED_COMPONENTS);
                Properties record = new Properties();
                record.setProperty("packageName", packageName);
                record.setProperty("label", String.valueOf(pm.getApplicationLabel(info.applicationInfo)));
                record.setProperty("versionCode", String.valueOf(info.getLongVersionCode()));
                record.setProperty("uid", String.valueOf(info.applicationInfo.uid));
                record.setProperty("sourceDir", info.applicationInfo.sourceDir);
                record.setProperty("dataDir", info.applicationInfo.dataDir);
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
                e.printStackTrace();
                new File(path).delete();
                success = false;
            }
            observer.onBackupCompleted(packageName, success);
        }
    }

    /**
     * The file is read as the zip that fullBackupCustomized writes, and doKeyValue and the
     * password are ignored; Android's full restore needs the password of an encrypted backup.
     */
    public void fullRestoreCustomized(int userId, String path, boolean doKeyValue, String password,
            IMemorySaverBackupRestoreObserver observer) throws RemoteException {
        String name = new File(path).getName();
        String packageName = name.substring(0, name.lastIndexOf('.'));
        boolean success;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(path))) {
            Properties record = new Properties();
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                byte[] content = read(in);
                if (entry.getName().equals(RECORD)) {
                    record.load(new ByteArrayInputStream(content));
                    packageName = record.getProperty("packageName");
                    observer.onRestoreStart(packageName);
                } else if (entry.getName().equals(APK)) {
                    write(new File(record.getProperty("sourceDir")), content);
                } else if (entry.getName().startsWith(DATA)) {
                    write(new File(record.getProperty("dataDir"), entry.getName().substring(DATA.length())), content);
                }
            }
            if (record.isEmpty()) {
                throw new IOException("no package record in " + path);
            }
            reinstall(record);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        observer.onRestoreCompleted(packageName, success);
    }

    /** The package installed again from its APK, as the phone's installer does after a restore. */
    private static void reinstall(Properties record) {
        Context context = RuntimeEnvironment.getApplication();
        String packageName = record.getProperty("packageName");
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The version code, label and uid come from the saved record, whereas the phone's
        // installer reads the version and label from the restored APK.
        info.setLongVersionCode(Long.parseLong(record.getProperty("versionCode")));
        info.firstInstallTime = System.currentTimeMillis();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = record.getProperty("label");
        info.applicationInfo.uid = Integer.parseInt(record.getProperty("uid"));
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        info.applicationInfo.sourceDir = record.getProperty("sourceDir");
        info.applicationInfo.dataDir = record.getProperty("dataDir");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // Installed again after its uninstall, the package no longer counts as deleted.
        packages.getDeletedPackages().remove(packageName);
        packages.installPackage(info);
        context.getPackageManager().setApplicationEnabledSetting(packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        // The icon is always a fixed green 48 by 48 square and the launcher activity is always
        // packageName + ".Main"; on the phone, both come from the APK's resources and manifest.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFF4CAF50);
        packages.setApplicationIcon(packageName, new BitmapDrawable(context.getResources(), icon));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, launcher);
        Phone.packageStats();
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null))
                .putExtra(Intent.EXTRA_UID, info.applicationInfo.uid));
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

    private static void write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    private static byte[] read(ZipInputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toByteArray();
    }
}
