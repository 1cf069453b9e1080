/*
 * A parcelable value holding a version code and an optional Android account, which may be null.
 * Writing to a Parcel is handed to the static writeToParcel of u85c6u667e, the CREATOR's class.
 */
package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class hl$a implements SafeParcelable {
    public static final u85c6u667e CREATOR = new u85c6u667e();
    final int versionCode;
    public final Account account;

    // Version 1 with no account
    public hl$a() {
        this(1, null);
    }

    /**
     * Takes the version code as given rather than fixing it at 1.
     */
    hl$a(int versionCode, Account account) {
        this.versionCode = versionCode;
        this.account = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        u85c6u667e.writeToParcel(this, out, flags);
    }
}
