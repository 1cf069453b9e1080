package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class hl$a implements SafeParcelable {
    public static final u85c6u667e bq = new u85c6u667e();
    final int 藆輒;
    public final Account br;

    public hl$a() {
        this((byte) 0);
    }

    // Version 1 with no account
    private hl$a(byte unused) {
        this(1, null);
    }

    /**
     * Stores the version code and account as given; the account may be null, since the no-argument
     * path passes null.
     */
    hl$a(int versionCode, Account account) {
        this.藆輒 = versionCode;
        this.br = account;
    }

    @Override
    public int describeContents() {
        u85c6u667e creator = bq;
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        u85c6u667e creator = bq;
        u85c6u667e.魽(this, out, flags);
    }
}
