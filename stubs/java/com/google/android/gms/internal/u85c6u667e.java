/* Stand-in for Google Play services' creator of hl$a: writes its version and account. */
package com.google.android.gms.internal;

import android.os.Parcel;

public final class u85c6u667e {
	public static void writeToParcel(hl$a holder, Parcel out, int flags) {
		out.writeInt(holder.versionCode);
		out.writeParcelable(holder.account, flags);
	}
}
