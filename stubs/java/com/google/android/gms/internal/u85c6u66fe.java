/* Stand-in for Google Play services' creator of hl$b: writes its version, status and entries. */
package com.google.android.gms.internal;

import android.os.Parcel;

public final class u85c6u66fe {
	public static void 魽(hl$b holder, Parcel out, int flags) {
		out.writeInt(holder.藆輒);
		out.writeParcelable(holder.bs, flags);
		out.writeList(holder.bt);
	}
}
