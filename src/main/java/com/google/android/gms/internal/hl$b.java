package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b implements SafeParcelable {
    public static final u85c6u66fe bu = new u85c6u66fe();
    final int 藆輒;
    public List bt;
    public Status bs;

    public hl$b() {
        // Sets only the version to 1; the Status and List fields stay null until assigned.
        this.藆輒 = 1;
    }

    hl$b(int versionCode, Status status, List entries) {
        this.藆輒 = versionCode;
        this.bs = status;
        this.bt = entries;
    }

    @Override
    public int describeContents() {
        u85c6u66fe creator = bu;
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        u85c6u66fe creator = bu;
        u85c6u66fe.魽(this, out, flags);
    }
}
