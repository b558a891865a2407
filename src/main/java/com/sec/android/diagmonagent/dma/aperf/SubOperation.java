/*
 * Wraps a single sub-operation id and writes it to a Parcel as one string, which the Parcel
 * constructor reads back. CREATOR is what lets Operation's createTypedArrayList rebuild a list of
 * these.
 */
package com.sec.android.diagmonagent.dma.aperf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A step inside an Operation, known by its id. Parcelable because it travels inside the
 * operation's parcel.
 */
public class SubOperation implements Parcelable {
    private final String subOpId;

    public SubOperation(String subOpId) {
        this.subOpId = subOpId;
    }

    protected SubOperation(Parcel in) {
        subOpId = in.readString();
    }

    public static final Creator<SubOperation> CREATOR = new Creator<SubOperation>() {
        @Override
        public SubOperation createFromParcel(Parcel in) {
            return new SubOperation(in);
        }

        @Override
        public SubOperation[] newArray(int size) {
            return new SubOperation[size];
        }
    };

    public String getSubOpId() {
        return subOpId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single write must match the single readString in the Parcel constructor.
        dest.writeString(subOpId);
    }
}
