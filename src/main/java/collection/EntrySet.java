/*
 * Presents the map's pairs as a Set and forwards every operation to the shared MapCollections.
 * contains finds the key's index and compares the value null-safely, and add and remove both test
 * contains first.
 */
package collection;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Live view of the map's entries. Its iterator hands out one reusable entry, so toArray copies
 * each entry; adds go to the map through colPut.
 */
final class EntrySet extends AbstractSet {
	final MapCollections collections;

	EntrySet(MapCollections collections) {
		this.collections = collections;
	}

	/**
	 * A non-entry argument fails the cast; an entry whose key and value already match returns
	 * false without touching the map.
	 */
	public final boolean add(Object obj) {
		Map.Entry entry = (Map.Entry) obj;
		if (contains(entry))
			return false;
		collections.colPut(entry.getKey(), entry.getValue());
		return true;
	}

	public final void clear() {
		collections.colClear();
	}

	public final boolean contains(Object obj) {
		if (!(obj instanceof Map.Entry))
			return false;
		Map.Entry entry = (Map.Entry) obj;
		int index = collections.colIndexOfKey(entry.getKey());
		return index >= 0 && CollectionUtils.equal(collections.colGetEntry(index, 1), entry.getValue());
	}

	public final Iterator iterator() {
		return new MapEntryIterator(collections);
	}

	public final boolean remove(Object obj) {
		if (!contains(obj))
			return false;
		// Removes by the index of the matched key, so only that one pair goes.
		collections.colRemoveAt(collections.colIndexOfKey(((Map.Entry) obj).getKey()));
		return true;
	}

	public final int size() {
		return collections.colGetSize();
	}

	public final Object[] toArray() {
		return toArray(new Object[0]);
	}

	/**
	 * Fresh SimpleEntry copies keep the array's elements distinct from one another, and
	 * Arrays.asList(...).toArray(array) applies the usual rules for the passed array's type and
	 * size.
	 */
	public final Object[] toArray(Object[] array) {
		int size = collections.colGetSize();
		Object[] copies = new Object[size];
		for (int i = 0; i < size; i++)
			copies[i] = new AbstractMap.SimpleEntry(collections.colGetEntry(i, 0), collections.colGetEntry(i, 1));
		return Arrays.asList(copies).toArray(array);
	}
}
