/* Stand-in for Google Play services' SafeParcelable: a Parcelable that its creator writes. */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
