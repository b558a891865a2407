/*
 * Reads mobile data usage and data-plan policy for one subscriber from the system network-stats
 * and network-policy services, and sets per-app background-data restrictions. A single instance is
 * created lazily by getInstance. updateDataUsage builds the mobile template for a subscriber,
 * reloads the system policies and stores either the matching policy or a default one. The limit,
 * warning, cycle-day and usage queries all read that stored template and policy. getTotalUsedBytes
 * narrows the stats history to the billing cycle derived from the policy and reports the chosen
 * range to the optional formatter listener before summing it. The usage queries open a new stats
 * session on each call, return -1 when no history comes back, and return 0 on a remote failure.
 */
package com.samsung.android.smcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Pair;
import android.util.secutil.Log;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;

public class DataUsageWrapper {
    /////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////
    private static String TAG = DataUsageWrapper.class.getName();
    private static final int SOLT_1 = 0;
    private static final int SOLT_2 = 1;

    /////////////////////////////////////////////////
    // Members
    /////////////////////////////////////////////////
    private static DataUsageWrapper sDataUsageWrapper = null;
    private TelephonyManager mTelManager = null;
    private static Context sContext = null;
    /**
     * Static and written only when the singleton is first built, so it is fixed for the life of
     * the process.
     */
    private static OnFormatterListener listener = null;
    /**
     * Set by updateDataUsage and passed to every stats query; until then it is null.
     */
    private NetworkTemplate mNetWorkTemplate = null;
    private NetworkStatsHistory mNetWorkHistory = null;
    private INetworkStatsSession mStatsSession = null;
    private INetworkStatsService mStatsService = null;
    private NetworkPolicyManager mPolicyManager = null;
    /**
     * Cache of system policies refilled by readPolicy and searched by getPolicy.
     */
    private ArrayList<NetworkPolicy> mPolicies = new ArrayList();
    private int mSimState = TelephonyManager.SIM_STATE_ABSENT;
    /**
     * The policy chosen by updateDataUsage; once that has run it is non-null, because a default is
     * built when no system policy matches.
     */
    private NetworkPolicy mNetworkPolicy = null;
    /**
     * Written by isLimitSet and cleared by isSimAbsent when no SIM is present.
     */
    private boolean mIsLimitSet = false;
    /**
     * Only stored and returned for callers; updateDataUsage takes its own subscriber argument
     * instead of reading this.
     */
    private String mActiveSubscriberId = null;

    /**
     * Receives the start and end in epoch milliseconds of the range that getTotalUsedBytes is
     * about to sum.
     */
    public interface OnFormatterListener {
        public void onFormat(long start, long end);
    }

    public static DataUsageWrapper getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * A null context returns null and leaves the singleton alone. The context and listener are
     * kept only on the first successful call; later calls return the existing instance and ignore
     * both arguments, so a listener passed later is never registered.
     */
    public static DataUsageWrapper getInstance(Context context, OnFormatterListener fListener) {
        if (context == null) {
            return null;
        }
        if (sDataUsageWrapper == null) {
            sContext = context;
            listener = fListener;
            sDataUsageWrapper = new DataUsageWrapper();
        }
        return sDataUsageWrapper;
    }

    /**
     * Reads sContext, which getInstance assigns just before calling this.
     */
    private DataUsageWrapper() {
        mTelManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        mStatsService = INetworkStatsService.Stub.asInterface(ServiceManager
                .getService(Context.NETWORK_STATS_SERVICE));
        mPolicyManager = NetworkPolicyManager.from(sContext);
    }

    /**
     * Linear search by template equality; returns the first match, or null when none matches.
     */
    private NetworkPolicy getPolicy(NetworkTemplate template) {
        for (NetworkPolicy policy : mPolicies) {
            if (policy.template.equals(template)) {
                return policy;
            }
        }
        return null;
    }

    /**
     * Replaces the whole cache. Any limit or warning below its disabled sentinel is raised to that
     * sentinel on the policy object itself before caching. isLimitSet can then test limitBytes
     * against LIMIT_DISABLED with a single equality check and still treat such values as no limit.
     */
    private void readPolicy() {
        NetworkPolicy[] policies = mPolicyManager.getNetworkPolicies();
        mPolicies.clear();
        if (policies != null) {
            for (NetworkPolicy policy : policies) {
                if (policy.limitBytes < NetworkPolicy.LIMIT_DISABLED) {
                    policy.limitBytes = NetworkPolicy.LIMIT_DISABLED;
                }
                if (policy.warningBytes < NetworkPolicy.WARNING_DISABLED) {
                    policy.warningBytes = NetworkPolicy.WARNING_DISABLED;
                }
                mPolicies.add(policy);
            }
        }
    }

    /**
     * The default cycle resets on today's day of month in the current time zone; for example, a
     * call on day 17 yields a cycle that starts on day 17. Warning and limit are disabled and
     * never snoozed. The result is not added to mPolicies, so each later update without a matching
     * system policy builds a fresh one.
     */
    private NetworkPolicy buildDefaultPolicy(NetworkTemplate template) {
        Log.secD(TAG, "policy is null, go to build a default policy");
        Time start = new Time();
        start.setToNow();
        return new NetworkPolicy(template, start.monthDay, start.timezone,
                NetworkPolicy.WARNING_DISABLED, NetworkPolicy.LIMIT_DISABLED,
                NetworkPolicy.SNOOZE_NEVER, NetworkPolicy.SNOOZE_NEVER, true, true);
    }

    public void setActiveSubscriberId(String subscriberId) {
        mActiveSubscriberId = subscriberId;
    }

    public String getActiveSubscriberId() {
        return mActiveSubscriberId;
    }

    // this method must be called before any other api
    public void updateDataUsage(String subscriberId) {
        mNetWorkTemplate = NetworkTemplate.buildTemplateMobileAll(subscriberId);
        // Runs before getPolicy so that the lookup searches the current system policies rather
        // than an old cache.
        readPolicy();
        Log.secD(TAG, "updateDataUsage called");
        mNetworkPolicy = getPolicy(mNetWorkTemplate);
        if (mNetworkPolicy == null) {
            mNetworkPolicy = buildDefaultPolicy(mNetWorkTemplate);
        }
    }

    public boolean isSupportMultiSIM() {
        if (mTelManager == null) {
            mTelManager = TelephonyManager.from(sContext);
        }
        return mTelManager.getPhoneCount() > 1;
    }

    /**
     * On multi-SIM devices slot 0 is checked first and slot 1 only if slot 0 is absent, so this
     * returns true only when both are absent.
     */
    public boolean isSimAbsent() {
        if (!isSupportMultiSIM()) {
            mSimState = mTelManager.getSimState();
        } else {
            mSimState = mTelManager.getSimState(0);
            if (mSimState == TelephonyManager.SIM_STATE_ABSENT) {
                mSimState = mTelManager.getSimState(1);
            }
        }
        if (mSimState == TelephonyManager.SIM_STATE_ABSENT) {
            mIsLimitSet = false;
            return true;
        }
        return false;
    }

    /**
     * Before updateDataUsage has run, getLimitBytes returns LIMIT_DISABLED, so this returns false.
     */
    public boolean isLimitSet() {
        long limitBytes = 0;
        mIsLimitSet = true;
        limitBytes = getLimitBytes();
        if (limitBytes == NetworkPolicy.LIMIT_DISABLED) {
            mIsLimitSet = false;
        }
        return mIsLimitSet;
    }

    public long getLimitBytes() {
        return (mNetworkPolicy != null) ? mNetworkPolicy.limitBytes
                : NetworkPolicy.LIMIT_DISABLED;
    }

    public long getWarningBytes() {
        // Returns 0 when no policy is stored, whereas getLimitBytes returns the disabled sentinel
        // in the same case.
        return (mNetworkPolicy == null) ? 0 : mNetworkPolicy.warningBytes;
    }

    public int getCycleDay() {
        // Returns -1 without a policy and CYCLE_NONE when the cycle is not monthly. Otherwise it
        // returns the day of month the cycle starts; for example, a monthly cycle starting on day
        // 5 gives 5.
        return (mNetworkPolicy != null) ? (mNetworkPolicy.cycleRule.isMonthly()
                ? mNetworkPolicy.cycleRule.start.getDayOfMonth() : NetworkPolicy.CYCLE_NONE) : -1;
    }

    /**
     * Returns the start of the whole stored history rather than of the billing cycle. It returns
     * -1 when the session gives no history and 0 when any exception is thrown. The session and
     * history fields are overwritten on each call.
     */
    public long getStartTime() {
        long start = 0;
        try {
            mStatsSession = mStatsService.openSession();
            mNetWorkHistory = mStatsSession.getHistoryForNetwork(mNetWorkTemplate,
                    NetworkStatsHistory.FIELD_RX_BYTES | NetworkStatsHistory.FIELD_TX_BYTES);
            if (mNetWorkHistory != null) {
                start = mNetWorkHistory.getStart();
            } else {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            }
        } catch (Exception e) {
            Log.secD(TAG, "fail to get Start Time");
            e.printStackTrace();
            start = 0;
        }
        Log.secD(TAG, "getStartTime: " + start);
        return start;
    }
    
    /**
     * Adds the received and sent bytes of the app's default (background) and foreground sets, both
     * measured over the span of the default history.
     */
    public long getAppUsageData(int uid, Context context) {
        long result = 0;
        NetworkStatsHistory bytesDefault = null;
        NetworkStatsHistory bytesForeground = null;

        try {
            mStatsSession = mStatsService.openSession();
            bytesDefault = mStatsSession.getHistoryForUid(mNetWorkTemplate, uid,
                    NetworkStats.SET_DEFAULT, NetworkStats.TAG_NONE,
                    NetworkStatsHistory.FIELD_RX_BYTES | NetworkStatsHistory.FIELD_TX_BYTES);
            bytesForeground = mStatsSession.getHistoryForUid(mNetWorkTemplate, uid,
                    NetworkStats.SET_FOREGROUND, NetworkStats.TAG_NONE,
                    NetworkStatsHistory.FIELD_RX_BYTES | NetworkStatsHistory.FIELD_TX_BYTES);
            // If either set's history is missing, the result is -1 rather than a partial sum.
            if (bytesDefault != null && bytesForeground != null) {
                long start = bytesDefault.getStart();
                long end = bytesDefault.getEnd();
                long now = System.currentTimeMillis();
                NetworkStatsHistory.Entry entry = null;

                entry = bytesDefault.getValues(start, end, now, null);
                long totalBytes = entry.rxBytes + entry.txBytes;
                // The entry object is reused, so the default set's bytes must be added to
                // totalBytes before this call overwrites its fields.
                entry = bytesForeground.getValues(start, end, now, entry);
                totalBytes += entry.rxBytes + entry.txBytes;
                result = totalBytes;
            } else {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            }
        } catch (RemoteException e) {
            Log.secD(TAG, "fail to get data used bytes");
            e.printStackTrace();
            return 0;
        }
        return result;
    }

    /**
     * Sums received and sent bytes over the current billing cycle when the history overlaps it,
     * and otherwise over the whole history.
     */
    public long getTotalUsedBytes() {
        long result = 0;

        try {
            mStatsSession = mStatsService.openSession();
            mNetWorkHistory = mStatsSession.getHistoryForNetwork(mNetWorkTemplate,
                    NetworkStatsHistory.FIELD_RX_BYTES | NetworkStatsHistory.FIELD_TX_BYTES);

            if (mNetWorkHistory != null) {
                long start = mNetWorkHistory.getStart();
                long end = mNetWorkHistory.getEnd();
                long now = System.currentTimeMillis();
                NetworkStatsHistory.Entry entry = null;
                long start1 = mNetWorkHistory.getStart();
                long end1 = mNetWorkHistory.getEnd();
                // When start or end holds the Long.MAX_VALUE or Long.MIN_VALUE sentinel, now and
                // now + 1 are substituted. The cycle search then compares against a
                // one-millisecond range at the present.
                start1 = (start1 != Long.MAX_VALUE) ? start1 : now;
                end1 = (end1 != Long.MIN_VALUE) ? end1 : (now + 1);
                if (mNetworkPolicy != null) {
                    // The cycles run back from the current one; take the one that holds end1.
                    final Iterator<Pair<ZonedDateTime, ZonedDateTime>> cycles =
                            NetworkPolicyManager.cycleIterator(mNetworkPolicy);
                    Pair<ZonedDateTime, ZonedDateTime> cycle = cycles.next();
                    // Stops at the first cycle that starts at or before end1, or at the last cycle
                    // the iterator yields. For example, if end1 falls on day 20 and cycles start
                    // on day 5, the cycle beginning on day 5 of that month is kept.
                    while (cycle.first.toInstant().toEpochMilli() > end1 && cycles.hasNext()) {
                        cycle = cycles.next();
                    }
                    final long cycleEnd = cycle.second.toInstant().toEpochMilli();
                    // Narrows the range only when the chosen cycle ends after the history begins;
                    // otherwise the full history span is summed.
                    if (cycleEnd > start1) {
                        start = cycle.first.toInstant().toEpochMilli();
                        end = cycleEnd;
                    }
                }
                if (listener != null) {
                    // The listener sees exactly the range summed on the next line.
                    listener.onFormat(start, end);
                }
                entry = mNetWorkHistory.getValues(start, end, now, entry);
                result = entry.rxBytes + entry.txBytes;
            } else {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            }
        } catch (RemoteException e) {
            Log.secD(TAG, "fail to get data used bytes");
            e.printStackTrace();
            return 0;
        }
        return result;
    }

    /**
     * Only uids that already hold the reject-metered-background policy are touched. Passing true
     * rewrites the same policy; passing false resets all of them to POLICY_NONE. Any exception is
     * logged and no result is returned.
     */
    public void setDataBackgroundPolicyAll(Context context, boolean bIsDataBackgroundRestrict) {
        try {
            if (mPolicyManager == null) {
                mPolicyManager = NetworkPolicyManager.from(context);
            }
            final int[] allUids = mPolicyManager
                    .getUidsWithPolicy(NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND);
            for (final int uid : allUids) {
                mPolicyManager.setUidPolicy(uid,
                        bIsDataBackgroundRestrict ? NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND
                                : NetworkPolicyManager.POLICY_NONE);
            }
        } catch (Exception e) {
            Log.secD(TAG, "fail to set Data Background Policy");
            e.printStackTrace();
        }
    }

    public void setDataBackgroundPolicy(Context context, boolean bIsDataBackgroundRestrict,
            String packageName) {
        try {
            // An unknown package makes this throw; the catch below logs it and no policy changes.
            // setUidPolicy replaces the uid's whole policy value.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (mPolicyManager == null) {
                mPolicyManager = NetworkPolicyManager.from(context);
            }
            mPolicyManager.setUidPolicy(
                    ai.uid,
                    bIsDataBackgroundRestrict ? NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND
                            : NetworkPolicyManager.POLICY_NONE);
        } catch (Exception e) {
            Log.secD(TAG, "fail to set Data Background Policy");
            e.printStackTrace();
        }
    }
}
