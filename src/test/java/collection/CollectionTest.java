/*
 * Exercises ArrayMap's map operations and how its keySet, values and entrySet views read and write
 * the same arrays. It also checks the Set and Map.Entry rules those views follow. LogWriter and
 * DebugUtils output is read back through Robolectric's ShadowLog.
 */
package collection;

import static org.junit.Assert.*;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
	/**
	 * Puts alternating keys and values in order, so it expects an even number of arguments.
	 */
	private static ArrayMap map(Object... keysAndValues) {
		ArrayMap map = new ArrayMap();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	@Test
	public void arrayMapViewsAreLiveAndWriteThrough() {
		// Four distinct keys including null; "b" and "d" share the value 2, which values().remove
		// relies on below.
		ArrayMap map = map("a", 1, "b", 2, null, 3, "d", 2);
		assertEquals(4, map.size());
		assertEquals(3, map.get(null));
		assertEquals(Integer.valueOf(1), map.put("a", 10));
		assertSame(map.keySet(), map.keySet());

		map.keySet().remove("b");
		assertFalse(map.containsKey("b"));
		// With "b" already gone, "d" is the only entry left holding 2, so it is the one removed.
		map.values().remove(2);
		assertFalse(map.containsKey("d"));
		assertEquals(map("a", 10, null, 3), map);

		Iterator entries = map.entrySet().iterator();
		Map.Entry first = (Map.Entry) entries.next();
		assertEquals("a", first.getKey());
		// setValue just before remove must not keep the entry: afterwards only the null key is
		// left.
		first.setValue(11);
		entries.remove();
		assertEquals("{null=3}", map.toString());
		assertEquals(1, map.keySet().size());
		map.put("e", 5);
		Iterator keys = map.keySet().iterator();
		// In insertion order the null key comes before "e", so removing the first key leaves only
		// "e".
		keys.next();
		keys.remove();
		assertEquals(map("e", 5), map);
		map.values().clear();
		assertTrue(map.isEmpty());
	}

	@Test
	public void viewsFollowSetAndEntryRules() {
		ArrayMap map = map("a", 1, "b", 2, "c", 3);
		assertEquals(map("a", 1, "b", 2, "c", 3).keySet(), map.keySet());
		// The view's hash must equal a standard Set's, which is the sum of its element hashes.
		assertEquals(java.util.Set.of("a", "b", "c").hashCode(), map.keySet().hashCode());
		assertTrue(map.entrySet().contains(new java.util.AbstractMap.SimpleEntry("b", 2)));
		assertFalse(map.entrySet().contains(new java.util.AbstractMap.SimpleEntry("b", 3)));
		assertEquals(3, map.entrySet().toArray().length);
		map.keySet().retainAll(java.util.List.of("a", "c"));
		assertEquals(map("a", 1, "c", 3), map);
		map.values().removeAll(java.util.List.of(1, 3));
		assertTrue(map.isEmpty());

		Iterator entries = map("x", null).entrySet().iterator();
		try {
			((Map.Entry) entries).getKey();
			fail("an entry is only valid after next()");
		} catch (IllegalStateException expected) {
		}
		assertEquals(new java.util.AbstractMap.SimpleEntry("x", null), entries.next());
		try {
			map.keySet().add("z");
			fail("keys are not added through the view");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void logWriterLogsEachLineAndDebugUtilsTagsObjects() throws Exception {
		ShadowLog.clear();
		LogWriter writer = new LogWriter("tag");
		// The text splits into "one", an empty line and "two". Only one record appears before
		// flush, so the empty line is not logged and "two" waits for flush.
		writer.write("one\n\ntwo");
		assertEquals(1, ShadowLog.getLogsForTag("tag").size());
		writer.flush();
		assertEquals("two", ShadowLog.getLogsForTag("tag").get(1).msg);
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("tag").get(0).type);

		Object anonymous = new Object() {
		};
		StringBuilder tag = new StringBuilder();
		DebugUtils.appendObjectTag(anonymous, tag);
		// The tag is the class name without its package, then a brace and the identity hash in
		// hex.
		assertEquals("CollectionTest$1{" + Integer.toHexString(System.identityHashCode(anonymous)), tag.toString());
	}
}
