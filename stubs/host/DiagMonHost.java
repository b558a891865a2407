import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the phone's diagnostics agent (package "com.sec.android.diagmonagent"), whose provider takes the
 * apps' performance reports through ContentResolver.call: installed in the package manager with its provider,
 * which keeps each "report_aperf" report as it arrives from another process and answers "result" = "Success".
 * Put in place with {@link #install()}.
 */
public class DiagMonHost extends ContentProvider {
    public static final String AUTHORITY = "com.sec.android.diagmonagent.log.provider";

    /** The reports received, oldest first. */
    public final List<Bundle> reports = new ArrayList<>();

    public static DiagMonHost install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.packageName = "com.sec.android.diagmonagent";
        info.name = DiagMonHost.class.getName();
        PackageInfo agent = new PackageInfo();
        agent.packageName = info.packageName;
        agent.applicationInfo = new ApplicationInfo();
        agent.applicationInfo.packageName = info.packageName;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(agent);
        packages.addOrUpdateProvider(info);
        return Robolectric.buildContentProvider(DiagMonHost.class).create(info).get();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"report_aperf".equals(method)) {
            return null;
        }
        // The report crosses from the app's process to the agent's as a parcel.
        Parcel parcel = Parcel.obtain();
        extras.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle report = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        reports.add(report);
        Bundle result = new Bundle();
        result.putString("result", "Success");
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
