import android.content.Context;
import android.net.INetworkPolicyManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkPolicy;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Host stand-in for the phone's network policy service ("netpolicy": the data plans set per SIM, with their
 * billing cycle, warning and limit, and the policy set per app uid, such as no background data) and network stats
 * service ("netstats": the mobile data used, per SIM and per app uid and set, in hourly buckets), which Robolectric
 * doesn't serve. A test sets the plans and the data used as the phone's services would have recorded them.
 * Put in place with {@link #install()}, before the code first asks for either service.
 */
public final class SmcoreHostNetwork {
    public static final long HOUR = 3600_000L;

    /** The data plans, as the Settings app stores them. */
    public final List<NetworkPolicy> policies = new ArrayList<>();
    /** The data used, per SIM template, or per list of SIM template, app uid and set. */
    private final Map<Object, List<NetworkStatsHistory.Entry>> mUsed = new HashMap<>();
    private final Map<Integer, Integer> mUidPolicies = new HashMap<>();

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

                    @Override
                    public void setUidPolicy(int uid, int policy) {
                        host.mUidPolicies.put(uid, policy);
                    }

                    @Override
                    public int[] getUidsWithPolicy(int policy) {
                        return host.mUidPolicies.entrySet().stream().filter(e -> (e.getValue() & policy) != 0)
                                .mapToInt(Map.Entry::getKey).toArray();
                    }
                });
        INetworkStatsSession session = new INetworkStatsSession.Default() {
            @Override
            public NetworkStatsHistory getHistoryForNetwork(NetworkTemplate template, int fields) {
                // A SIM with no data recorded gives null here, while Android's stats service
                // returns an empty history.
                return history(host.mUsed.get(template));
            }

            @Override
            public NetworkStatsHistory getHistoryForUid(NetworkTemplate template, int uid, int set, int tag,
                    int fields) {
                // The tag and fields arguments are ignored, so all recorded bytes count for any
                // tag, while Android returns only the tag asked for.
                return history(host.mUsed.get(Arrays.asList(template, uid, set)));
            }

            private NetworkStatsHistory history(List<NetworkStatsHistory.Entry> used) {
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
        record(sim, hourStart, rxBytes, txBytes);
    }

    /** The app's mobile data on the SIM in the given set (NetworkStats.SET_DEFAULT or SET_FOREGROUND), as above. */
    public void used(NetworkTemplate sim, int uid, int set, long hourStart, long rxBytes, long txBytes) {
        record(Arrays.asList(sim, uid, set), hourStart, rxBytes, txBytes);
    }

    private void record(Object key, long hourStart, long rxBytes, long txBytes) {
        mUsed.computeIfAbsent(key, t -> new ArrayList<>()).add(
                new NetworkStatsHistory.Entry(hourStart, HOUR, rxBytes, rxBytes / 1000, txBytes, txBytes / 1000, 0));
    }
}
