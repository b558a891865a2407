/*
 * Helpers for the in-memory operation list: they find an Operation by id, find a SubOperation
 * within one list or across all operations, drop operations older than one day, format epoch
 * milliseconds as a UTC timestamp string and produce random UUID strings. Lookups are linear scans
 * that return the first match or null. scalingOperation edits the caller's list in place, so it
 * must not run while another loop is iterating that same list.
 */
package com.sec.android.diagmonagent.dma.aperf.utils;

import android.text.TextUtils;

import com.sec.android.diagmonagent.common.logger.AppLog;
import com.sec.android.diagmonagent.dma.aperf.Operation;
import com.sec.android.diagmonagent.dma.aperf.SubOperation;
import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class aPerfUtil {
    public static final String TAG = "DIAGMON_SDK["+ DiagMonUtil.getSdkVersion() + "]";
    public static final int NOT_COMPLETED_OPERATION = -1;
    public static final int NOT_USED_SUBOPERATION = -1;
    /**
     * One day in milliseconds, 86,400,000; scalingOperation adds it to each operation's start time
     * to decide expiry.
     */
    private static final long EXPIRATION_TIME = TimeUnit.DAYS.toMillis(1);

    public static final String DUMMY_SUB_OP_ID = "00000000-0000-0000-0000-000000000000";
    public static final String DUMMY_SUB_OP_NAME = "dummy";

    //UUID
    public static String generateUUID() {
        // A random (version 4) UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString();
    }

    //Operation Info
    public static Operation getTheOperation(ArrayList<Operation> operations, String opId) {
        // A null or empty id returns null without scanning or logging; otherwise the first
        // operation whose id equals opId wins, so duplicate ids resolve to the earlier entry.
        if(TextUtils.isEmpty(opId)) {
            return null;
        }

        for(Operation op : operations) {
            if(opId.equals(op.getOpId())){
                return op;
            }
        }

        AppLog.w("Operation id not found.");
        return null;
    }

    public static SubOperation getTheSubOperation(ArrayList<SubOperation> subOperations, String subOpId) {
        // A null list yields null; subOpId is the receiver of equals, so it must be non-null
        // whenever the list has entries.
        if(subOperations != null) {
            for(SubOperation subOp : subOperations) {
                if(subOpId.equals(subOp.getSubOpId())){
                    return subOp;
                }
            }
        }

        return null;
    }

    public static String localToUTC(long localTime) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
        String timeParam = "";
        try {
            // A new formatter is built on each call, so no SimpleDateFormat state is shared
            // between callers.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

            Date date = new Date(localTime);
            // Rendering in UTC makes the text independent of the device zone, for example 0 gives
            // 1970-01-01 00:00:00.000.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            timeParam = sdf.format(date);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // An empty string here means formatting threw.
        return timeParam;
    }

    public static void scalingOperation(ArrayList<Operation> operations) {
        // One clock reading serves the whole pass: an operation started at 1,000 ms is removed
        // once now exceeds 86,401,000, and one at exactly that boundary stays.
        long deletingTime = System.currentTimeMillis();
        Iterator<Operation> it = operations.iterator();
        while(it.hasNext()) {
            Operation operation = it.next();
            if(operation.getStartOpTimeMills() + EXPIRATION_TIME < deletingTime) {
                AppLog.d("Expired operation: " + operation.getOpName() + "("+operation.getOpId()+")");
                // Removing through the iterator avoids the ConcurrentModificationException that
                // calling remove on the list inside a for-each would raise.
                it.remove();
            }
        }
    }

    public static Operation whoHasTheSubOpId(ArrayList<Operation> operations, String subOpId) {
        // Operations with a null sub-operation list are skipped; the first operation holding a
        // matching sub-operation id is returned, or null if none does.
        for(Operation op : operations) {
            ArrayList<SubOperation> subOperations = op.getSubOps();
            if(subOperations != null) {
                for(SubOperation subOp : subOperations) {
                    if(subOpId.equals(subOp.getSubOpId())) {
                        return op;
                    }
                }
            }
        }

        return null;
    }
}
