/*
 * Precondition checks run before an operation or sub-operation is started or stopped, plus a
 * tag-limit check. Every check returns true when the call should be refused, logging a warning
 * with the reason, and false when it may proceed. isValidTags keeps the same convention and
 * returns true for tags that break a limit. Only the start-operation check also requires device
 * support, which is derived from DiagMonUtil.checkDMA and from the platform version that
 * morePalette reads by reflection. The limits are fixed constants: 20 operations, 10
 * sub-operations per operation, names of 100 and 30 characters, and 3 tags whose keys and values
 * are capped at 30 characters.
 */
package com.sec.android.diagmonagent.dma.aperf.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sec.android.diagmonagent.common.logger.AppLog;
import com.sec.android.diagmonagent.dma.aperf.Operation;
import com.sec.android.diagmonagent.dma.aperf.SubOperation;
import com.sec.android.diagmonagent.dma.aperf.Tag;
import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

import java.util.ArrayList;

public class aPerfValidation {
    /**
     * The counts are compared with >=, so a list already holding 20 operations refuses a 21st, and
     * one holding 10 sub-operations refuses an 11th.
     */
    public static final int LIMIT_OPERATION = 20;
    public static final int LIMIT_SUBOPERATION = 10;
    private static final int MAX_LEN_OPERATION_NAME = 100;
    private static final int MAX_LEN_SUBOPERATION_NAME = 30;
    private static final int MAX_LEN_TAGS = 3;
    private static final int MAX_LEN_TAG_KEY = 30;
    private static final int MAX_LEN_TAG_VALUE = 30;
    private static final int SEP_VER_12_1 = 120100;

    public static boolean checkStartOpPreCondition(Context context, ArrayList<Operation> operations, String opName) {

        // Device support is tested first, so an unsupported device refuses the start whatever the
        // name or count.
        if (!isAvailableDMA(context)) {
            return true;
        }

        // A 100-character name passes and 101 characters are refused; opName must be non-null.
        if (opName.length() > MAX_LEN_OPERATION_NAME) {
            AppLog.w("The maximum number of OperationName is limited by 100 characters.");
            return true;
        }

        if (operations.size() >= LIMIT_OPERATION) {
            AppLog.w("The maximum number of Operation are limited by 20 operations");
            return true;
        }

        return false;
    }

    public static boolean checkStartSubOpPreCondition(ArrayList<Operation> operations, String opId, String subOpName) {

        // This check has no device-support test; the parent is looked up by opId among the
        // existing operations.
        if (operations == null) {
            AppLog.w("No Operation, you have to made Operation");
            return true;
        }

        if (subOpName.length() > MAX_LEN_SUBOPERATION_NAME) {
            AppLog.w("The maximum number of subOperationName is limited by 30 characters.");
            return true;
        }

        Operation op = aPerfUtil.getTheOperation(operations, opId);
        if (op != null) {
            ArrayList<SubOperation> subOperations = op.getSubOps();
            // A null sub-operation list counts as empty, so the first sub-operation of an
            // operation passes.
            if (subOperations != null && subOperations.size() >= LIMIT_SUBOPERATION) {
                AppLog.w("The maximum number of subOperation is limited by 10 subOperations.");
                return true;
            }
        } else {
            AppLog.w("It Couldn't find Operation that you made.");
            return true;
        }

        return false;
    }

    public static boolean checkStopOpPreCondition(String opId, ArrayList<Tag> tags) {
        if (TextUtils.isEmpty(opId)) {
            AppLog.w("Your operationId is empty.");
            return true;
        }

        // Null tags mean no tags and are accepted; a non-null list goes through isValidTags, where
        // true means a limit was broken.
        if (tags != null) {
            if (isValidTags(tags)) {
                AppLog.w("The Tags that you made aren't available.");
                return true;
            }
        }

        return false;
    }

    public static boolean checkStopSubOpPreCondition(ArrayList<Operation> operations, String subOpId) {
        if (operations == null) {
            AppLog.w("No Operation, you have to made Operation");
            return true;
        }

        // Only the presence of the id is checked here, not whether any operation holds it.
        if (TextUtils.isEmpty(subOpId)) {
            AppLog.w("subOperation ID is empty.");
            return true;
        }

        return false;
    }

    /**
     * Returns true only when checkDMA returns 2 and morePalette is true; if either fails, it logs
     * a warning and returns false.
     */
    private static boolean isAvailableDMA(Context context) {
        //Support for dma & S-Palette
        if (DiagMonUtil.checkDMA(context) != 2
                || !morePalette()) {
            AppLog.w("It can't be supported on this device.");
            return false;
        }

        return true;
    }

    public static boolean isValidTags(ArrayList<Tag> tags) {
        // Four tags are refused and three pass; keys and values are then checked tag by tag, each
        // must be non-null, and the first over-length one stops the scan and logs the offending
        // text.
        if (tags.size() > MAX_LEN_TAGS) {
            AppLog.w("The operation can't have tags over " + MAX_LEN_TAGS);
            return true;
        }

        for (Tag tag : tags) {
            if (tag.getKey().length() > MAX_LEN_TAG_KEY) {
                AppLog.w("The maximum of Key length is limited by 30 characters.");
                AppLog.w("Key : " + tag.getKey());
                return true;
            }

            if (tag.getValue().length() > MAX_LEN_TAG_VALUE) {
                AppLog.w("The maximum of Value length is limited by 30 characters.");
                AppLog.w("Value : " + tag.getValue());
                return true;
            }
        }
        return false;
    }

    private static boolean morePalette() {
		// SEM_PLATFORM_INT exists only on this vendor's builds, so it is read by reflection and
		// compared against 120100; a stock build, which has none, gives false.
		try {
			return Build.VERSION.class.getField("SEM_PLATFORM_INT").getInt(null) >= SEP_VER_12_1;
		} catch (ReflectiveOperationException e) {
			return false;
		}
    }
}
