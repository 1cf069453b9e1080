/* Stand-in for Google Play services' Status: the result code of a call, as a Parcelable. */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class Status implements SafeParcelable {
	public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
		public Status createFromParcel(Parcel in) {
			return new Status(in.readInt());
		}

		public Status[] newArray(int size) {
			return new Status[size];
		}
	};

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the code is written here; Google's Status also parcels a message and a
		// PendingIntent.
		out.writeInt(statusCode);
	}
}
