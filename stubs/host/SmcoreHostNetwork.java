import android.content.Context;
import android.net.INetworkPolicyManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkPolicy;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Host stand-in for the phone's network policy service ("netpolicy": the data plans set per SIM, with their
 * billing cycle, warning and limit) and network stats service ("netstats": the mobile data used, per SIM, in
 * hourly buckets), which Robolectric doesn't serve. A test sets the plans and the data used as the phone's
 * services would have recorded them. Put in place with {@link #install()}, before the code first asks for
 * either service.
 */
public final class SmcoreHostNetwork {
    public static final long HOUR = 3600_000L;

    /** The data plans, as the Settings app stores them. */
    public final List<NetworkPolicy> policies = new ArrayList<>();
    private final Map<NetworkTemplate, List<NetworkStatsHistory.Entry>> mUsed = new HashMap<>();

    private SmcoreHostNetwork() {
    }

    public static SmcoreHostNetwork install() {
        SmcoreHostNetwork host = new SmcoreHostNetwork();
        ShadowServiceManager.addBinderService(Context.NETWORK_POLICY_SERVICE, INetworkPolicyManager.class,
                new INetworkPolicyManager.Default() {
                    @Override
                    public NetworkPolicy[] getNetworkPolicies(String callingPackage) {
                        return host.policies.toArray(new NetworkPolicy[0]);
                    }
                });
        INetworkStatsSession session = new INetworkStatsSession.Default() {
            @Override
            public NetworkStatsHistory getHistoryForNetwork(NetworkTemplate template, int fields) {
                List<NetworkStatsHistory.Entry> used = host.mUsed.get(template);
                if (used == null) {
                    return null;
                }
                NetworkStatsHistory.Builder history = new NetworkStatsHistory.Builder(HOUR, used.size());
                used.forEach(history::addEntry);
                return history.build();
            }
        };
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                new INetworkStatsService.Default() {
                    @Override
                    public INetworkStatsSession openSession() {
                        return session;
                    }
                });
        return host;
    }

    /** The SIM's mobile data moved in the hour that starts at the given time (oldest first). */
    public void used(NetworkTemplate sim, long hourStart, long rxBytes, long txBytes) {
        mUsed.computeIfAbsent(sim, t -> new ArrayList<>()).add(
                new NetworkStatsHistory.Entry(hourStart, HOUR, rxBytes, rxBytes / 1000, txBytes, txBytes / 1000, 0));
    }
}
