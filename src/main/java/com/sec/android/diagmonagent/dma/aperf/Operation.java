/*
 * Holds an operation's id, name, start time and a growable list of sub-operations, and flattens
 * them into a Parcel and back. writeToParcel and the Parcel constructor must keep the same order
 * (two strings, a long, then a typed list), or reading would shift every field. CREATOR rebuilds
 * instances through that constructor.
 */
package com.sec.android.diagmonagent.dma.aperf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One measured app operation: its id, name, start time and sub-operations. Parcelable so that
 * AppPerfReportExecutor can hand it to the agent's provider in the report bundle.
 */
public class Operation implements Parcelable {
    private final String opId;
    private final String opName;
    private final long startOpTimeMills;
    /**
     * The reference is final but the list is not: getSubOps hands out this same list, so callers
     * add sub-operations through it.
     */
    private final ArrayList<SubOperation> subOps;

    public Operation(String opId, String opName, long startOpTimeMills) {
        this.opId = opId;
        this.opName = opName;
        this.startOpTimeMills = startOpTimeMills;
        this.subOps = new ArrayList<>();
    }

    protected Operation(Parcel in) {
        opId = in.readString();
        opName = in.readString();
        startOpTimeMills = in.readLong();
        // Reads back the list that writeTypedList wrote, rebuilding each element with
        // SubOperation.CREATOR.
        subOps = in.createTypedArrayList(SubOperation.CREATOR);
    }

    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        @Override
        public Operation createFromParcel(Parcel in) {
            return new Operation(in);
        }

        @Override
        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };

    public String getOpId() {
        return opId;
    }

    public String getOpName() {
        return opName;
    }

    public long getStartOpTimeMills() {
        return startOpTimeMills;
    }

    public ArrayList<SubOperation> getSubOps() {
        return subOps;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(opId);
        dest.writeString(opName);
        dest.writeLong(startOpTimeMills);
        dest.writeTypedList(subOps);
    }
}
