/*
 * Checks that the hl$a, hl$b and jg$a holders write their fields to a Parcel in declared order,
 * read back with the matching Parcel calls. The hl$a holder is checked with and without its
 * account, and hl$b with a Status and a list. The jg$a check shows the list is fixed when the
 * holder is built, not when it is written.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {
	private static Parcel written(android.os.Parcelable parcelable) {
		Parcel parcel = Parcel.obtain();
		parcelable.writeToParcel(parcel, 0);
		// Rewinding to position 0 makes the reads start at the first written field.
		parcel.setDataPosition(0);
		return parcel;
	}

	@Test
	public void holdersWriteThemselvesThroughTheirCreators() {
		Parcel a = written(new hl$a(3, new Account("me", "com.example")));
		assertEquals(3, a.readInt());
		assertEquals(new Account("me", "com.example"), a.readParcelable(Account.class.getClassLoader()));
		// The no-argument hl$a writes 1 and a null account.
		Parcel empty = written(new hl$a());
		assertEquals(1, empty.readInt());
		assertNull(empty.readParcelable(Account.class.getClassLoader()));

		Parcel b = written(new hl$b(2, new Status(7), Arrays.asList("x", "y")));
		assertEquals(2, b.readInt());
		assertEquals(7, ((Status) b.readParcelable(Status.class.getClassLoader())).getStatusCode());
		List entries = new ArrayList();
		b.readList(entries, null);
		assertEquals(Arrays.asList("x", "y"), entries);

		List source = new ArrayList(Arrays.asList("p"));
		jg$a g = new jg$a(5, "name", source, 9, "end");
		// The parcel still holds only "p", so jg$a kept its own copy of the list and later changes
		// to source do not reach it.
		source.add("later");
		Parcel c = written(g);
		assertEquals(5, c.readInt());
		assertEquals("name", c.readString());
		List list = new ArrayList();
		c.readList(list, null);
		assertEquals(Arrays.asList("p"), list);
		assertEquals(9, c.readInt());
		assertEquals("end", c.readString());
	}
}
