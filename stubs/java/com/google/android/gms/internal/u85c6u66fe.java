/* Stand-in for Google Play services' creator of hl$b: writes its version, status and entries. */
package com.google.android.gms.internal;

import android.os.Parcel;

public final class u85c6u66fe {
	public static void writeToParcel(hl$b holder, Parcel out, int flags) {
		out.writeInt(holder.versionCode);
		out.writeParcelable(holder.status, flags);
		out.writeList(holder.entries);
	}
}
