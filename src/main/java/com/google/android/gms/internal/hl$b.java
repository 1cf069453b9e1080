/*
 * A parcelable value holding a version code, a Status and an untyped List of entries. The public
 * constructor sets version 1 and leaves both public fields null until a caller assigns them.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b implements SafeParcelable {
    public static final u85c6u66fe CREATOR = new u85c6u66fe();
    final int versionCode;
    public List entries;
    public Status status;

    public hl$b() {
        this.versionCode = 1;
    }

    hl$b(int versionCode, Status status, List entries) {
        this.versionCode = versionCode;
        this.status = status;
        this.entries = entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Serialization is delegated to the static writeToParcel of u85c6u66fe, the CREATOR's
        // class.
        u85c6u66fe.writeToParcel(this, out, flags);
    }
}
