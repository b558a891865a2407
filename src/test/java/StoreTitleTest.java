/*
 * Checks that a connectivity broadcast starts AppTitleNameService when the network is up, and does
 * not when mobile data is disconnected. The service fetches a store page for each archived app
 * still titled "No_Network" and stores the page's name. The fetch goes to a local HttpServer whose
 * address is passed through the memorysaver.store_url system property. Setup stores two archived
 * entries, one titled with the placeholder and one already named.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import com.samsung.memorysaver.db.ArchiveDatabaseHelper;
import com.samsung.memorysaver.db.ArchiveEntry;
import com.samsung.memorysaver.provider.ArchivedAppProvider;
import com.samsung.memorysaver.service.AppTitleNameService;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Store titles of archived apps: fetched from the store page once the network is up. */
@RunWith(RobolectricTestRunner.class)
public class StoreTitleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        ArchiveAppsHost.newProcess();
        // Two archive rows: notes carries the placeholder title and maps already has a real one,
        // so only notes should be fetched.
        for (String[] row : new String[][] {{"com.example.notes", "No_Network"}, {"com.example.maps", "Maps Go"}}) {
            ArchiveEntry entry = new ArchiveEntry(row[0], row[0], 3, 4096, null, 2048, "/backup", 1L,
                    ArchiveEntry.ARCHIVE_STATUS_ZIPPED_COMPLETED, row[1]);
            ArchiveDatabaseHelper.getInstance(app).insertArchivedAppData(entry.getArchiveRestoreContentValues(entry));
        }
    }

    /**
     * Reads app_title_name from the archive_history row; the row is expected to exist.
     */
    private String title(String packageName) {
        try (Cursor row = app.getContentResolver().query(Uri.parse(ArchivedAppProvider.CONTENT_URI + "/archive_history"),
                null, "package_name = ?", new String[] {packageName}, null)) {
            row.moveToFirst();
            return row.getString(row.getColumnIndex("app_title_name"));
        }
    }

    private void networkChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the caller checks for a started
        // service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkUpFetchesTheTitleOfEachAppStillNamedByAPlaceholder() throws Exception {
        // The store, served on this machine.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port; the server listens on loopback only.
        HttpServer store = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store.createContext("/store/apps/details", exchange -> {
            // Records each query string, so the test can check exactly which packages were
            // requested.
            asked.add(exchange.getRequestURI().getQuery());
            // The title sits in an h1 marked itemprop="name", wrapped in a span; "Notes Pro" is
            // the value expected below.
            byte[] page = "<html><body><h1 itemprop=\"name\"><span>Notes Pro</span></h1></body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(page);
            }
        });
        store.start();
        // The package id is appended after "id="; the property is cleared in finally so other
        // tests do not inherit it.
        System.setProperty("memorysaver.store_url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + store.getAddress().getPort() + "/store/apps/details?id=");
        try {
            networkChanged();
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(AppTitleNameService.class.getName(), started.getComponent().getClassName());
            // Robolectric only records the start request, so the service is built and given its
            // start command by hand.
            Robolectric.buildService(AppTitleNameService.class, started).create().startCommand(0, 1);
            // Waits up to 100 × 100 ms = 10 s for the placeholder to be replaced.
            for (int i = 0; i < 100 && title("com.example.notes").equals("No_Network"); i++) {
                Phone.settle(100);
            }
            assertEquals("Notes Pro", title("com.example.notes"));
            assertEquals("Maps Go", title("com.example.maps"));
            // Only notes was asked for; maps, already named, caused no request.
            assertEquals(List.of("id=com.example.notes"), asked);
        } finally {
            store.stop(0);
            System.clearProperty("memorysaver.store_url");
        }
    }

    @Test
    public void networkDownStartsNoFetch() {
        // Mobile reported as disconnected, so the broadcast must start no service.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        networkChanged();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
