/* Stand-in for Google Play services' creator of jg$a: writes its fields through its getters. */
package com.google.android.gms.internal;

import android.os.Parcel;

public final class u85c6u6eb6 {
	public static void writeToParcel(jg$a holder, Parcel out) {
		out.writeInt(holder.getVersionCode());
		out.writeString(holder.藃圾());
		out.writeList(holder.藃妝());
		out.writeInt(holder.藃坏());
		out.writeString(holder.藃壯());
	}
}
