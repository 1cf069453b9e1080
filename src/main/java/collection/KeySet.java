/*
 * Presents a map's keys as a Set whose reads and removals go straight to the backing
 * MapCollections, so changes show in the map at once. Adding is refused, since a key alone gives
 * no value to store. Iteration walks key slots with offset 0.
 */
package collection;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class KeySet implements Set {
	final MapCollections collections;

	KeySet(MapCollections collections) {
		this.collections = collections;
	}

	public final boolean add(Object obj) {
		throw new UnsupportedOperationException();
	}

	public final boolean addAll(Collection collection) {
		throw new UnsupportedOperationException();
	}

	public final void clear() {
		collections.colClear();
	}

	public final boolean contains(Object obj) {
		return collections.colIndexOfKey(obj) >= 0;
	}

	/**
	 * Checks each element through the map's own containsKey, so an empty argument yields true.
	 */
	public final boolean containsAll(Collection collection) {
		Map map = collections.colGetMap();
		Iterator iterator = collection.iterator();
		while (iterator.hasNext()) {
			if (!map.containsKey(iterator.next()))
				return false;
		}
		return true;
	}

	public final boolean equals(Object obj) {
		return MapCollections.equalsSet(this, obj);
	}

	/**
	 * Sums key hash codes, with null counted as 0, so equal sets get equal hashes; keys hashing to
	 * 5 and 7 give 12.
	 */
	public final int hashCode() {
		int result = 0;
		for (int i = collections.colGetSize() - 1; i >= 0; i--) {
			Object obj = collections.colGetEntry(i, 0);
			int hashCode = 0;
			if (obj != null) {
				hashCode = obj.hashCode();
			}
			result += hashCode;
		}

		return result;
	}

	public final boolean isEmpty() {
		return collections.colGetSize() == 0;
	}

	public final Iterator iterator() {
		return new MapCollectionIterator(collections, 0);
	}

	public final boolean remove(Object obj) {
		int i = collections.colIndexOfKey(obj);
		if (i >= 0) {
			collections.colRemoveAt(i);
			return true;
		} else {
			return false;
		}
	}

	public final boolean removeAll(Collection collection) {
		Map map = collections.colGetMap();
		int oldSize = map.size();
		for (Iterator iterator = collection.iterator(); iterator.hasNext();)
			map.remove(iterator.next());
		// A change is reported only when the map's size moved, so elements that were absent give
		// false.
		return oldSize != map.size();
	}

	public final boolean retainAll(Collection collection) {
		Map map = collections.colGetMap();
		int oldSize = map.size();
		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			if (!collection.contains(iterator.next()))
				iterator.remove();
		}
		return oldSize != map.size();
	}

	public final int size() {
		return collections.colGetSize();
	}

	public final Object[] toArray() {
		return collections.colToArray(0);
	}

	public final Object[] toArray(Object[] array) {
		return collections.colToTypedArray(array, 0);
	}
}
