/*
 * Holds a version code, two strings, an int and a list as a parcelable value. The list is copied
 * on the way in and on the way out, so it is never shared with callers. Parceling is handled by
 * u85c6u6eb6, which also serves as CREATOR.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable {
    public static final u85c6u6eb6 CREATOR = new u85c6u6eb6();
    private final int versionCode;
    private final List cC = new ArrayList<>();
    private final String 藆誑;
    private final String cE;
    private final int cD;

    jg$a(int versionCode, String str, List list, int i2, String str2) {
        this.versionCode = versionCode;
        this.藆誑 = str;
        // Copies the elements instead of keeping the caller's list, so later changes to that list
        // do not reach this object. A null list throws NullPointerException here.
        this.cC.addAll(list);
        this.cD = i2;
        this.cE = str2;
    }

    @Override
    public final int describeContents() {
        // Zero means no special contents, such as file descriptors, are flagged.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Serialization is delegated to the same class that supplies the CREATOR.
        u85c6u6eb6.writeToParcel(this, parcel);
    }

    public final String 藃圾() {
        return this.藆誑;
    }

    public final int 藃坏() {
        return this.cD;
    }

    public final String 藃壯() {
        return this.cE;
    }

    // Returns a copy so callers cannot modify the stored list.
    public final List 藃妝() {
        return new ArrayList<>(this.cC);
    }

    public final int getVersionCode() {
        return this.versionCode;
    }
}
