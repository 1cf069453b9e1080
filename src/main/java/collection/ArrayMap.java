/*
 * Keeps a map as two parallel arrays searched by linear scan, with entries appended at the end so
 * that iteration follows insertion order. Lookups, inserts and removals get the key's index
 * through the ArrayMapCollections helper, which is built lazily. The keySet, values and entrySet
 * views are cached on that same helper, so each view is created once per map. The arrays grow by
 * doubling and never shrink, and a removal shifts the later entries down.
 */
package collection;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

/**
 * A Map kept in two arrays: hashes holds each key's hash, array holds key i at 2i and its value at
 * 2i+1, in insertion order. keySet(), values() and entrySet() are live views of the same arrays.
 */
public class ArrayMap extends AbstractMap {
	/**
	 * Capacity in entries is hashes.length, and array is always twice as long, so pair i sits at
	 * 2i and 2i+1.
	 */
	int[] hashes = new int[4];
	Object[] array = new Object[8];
	int size;
	private ArrayMapCollections collections;

	/**
	 * Compares the cached hash first, so equals runs only on a hash match; key must not be null
	 * here.
	 */
	int indexOf(Object key, int hash) {
		for (int i = 0; i < size; i++) {
			if (hashes[i] == hash && key.equals(array[i << 1]))
				return i;
		}
		return -1;
	}

	/**
	 * Null keys are found by slot identity, since they cannot call equals.
	 */
	int indexOfNull() {
		for (int i = 0; i < size; i++) {
			if (array[i << 1] == null)
				return i;
		}
		return -1;
	}

	int indexOfValue(Object value) {
		for (int i = 0; i < size; i++) {
			if (CollectionUtils.equal(value, array[(i << 1) + 1]))
				return i;
		}
		return -1;
	}

	public int size() {
		return size;
	}

	public boolean containsKey(Object key) {
		return getCollections().colIndexOfKey(key) >= 0;
	}

	public boolean containsValue(Object value) {
		return indexOfValue(value) >= 0;
	}

	public Object get(Object key) {
		int index = getCollections().colIndexOfKey(key);
		return index >= 0 ? array[(index << 1) + 1] : null;
	}

	public Object put(Object key, Object value) {
		int index = getCollections().colIndexOfKey(key);
		if (index >= 0) {
			Object old = array[(index << 1) + 1];
			array[(index << 1) + 1] = value;
			return old;
		}
		// When full, both arrays double together: the fifth put grows hashes from 4 to 8 and array
		// from 8 to 16.
		if (size == hashes.length) {
			hashes = Arrays.copyOf(hashes, size * 2);
			array = Arrays.copyOf(array, size * 4);
		}
		// A null key is stored with hash 0.
		hashes[size] = key == null ? 0 : key.hashCode();
		array[size << 1] = key;
		array[(size << 1) + 1] = value;
		size++;
		return null;
	}

	public Object remove(Object key) {
		int index = getCollections().colIndexOfKey(key);
		return index >= 0 ? removeAt(index) : null;
	}

	/**
	 * Removes entry index and shifts the later entries down by one; returns its value.
	 */
	public Object removeAt(int index) {
		Object old = array[(index << 1) + 1];
		// size drops first, so size - index counts the later entries. Removing index 1 of 4 moves
		// 2 hashes and 4 slots down, then clears slots 6 and 7.
		size--;
		System.arraycopy(hashes, index + 1, hashes, index, size - index);
		System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index) << 1);
		array[size << 1] = null;
		array[(size << 1) + 1] = null;
		return old;
	}

	public void clear() {
		// Only the used slots are nulled; hashes and the capacity stay, because nothing reads past
		// size.
		Arrays.fill(array, 0, size << 1, null);
		size = 0;
	}

	/**
	 * One helper per map, made on first use; the views are cached on it, so keySet() returns the
	 * same object on every call.
	 */
	private ArrayMapCollections getCollections() {
		if (collections == null)
			collections = new ArrayMapCollections(this);
		return collections;
	}

	public Set keySet() {
		MapCollections c = getCollections();
		if (c.keySet == null)
			c.keySet = new KeySet(c);
		return c.keySet;
	}

	public Collection values() {
		MapCollections c = getCollections();
		if (c.valuesCollection == null)
			c.valuesCollection = new ValuesCollection(c);
		return c.valuesCollection;
	}

	public Set entrySet() {
		MapCollections c = getCollections();
		if (c.entrySet == null)
			c.entrySet = new EntrySet(c);
		return c.entrySet;
	}
}
