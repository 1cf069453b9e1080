/*
 * Presents a map's values as a Collection backed by MapCollections with offset 1. Adding is
 * refused because a value needs a key, while lookups and removals act on the map directly.
 */
package collection;

import java.util.Collection;
import java.util.Iterator;

final class ValuesCollection implements Collection {
	final MapCollections collections;

	ValuesCollection(MapCollections collections) {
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
		return collections.colIndexOfValue(obj) >= 0;
	}

	public final boolean containsAll(Collection collection) {
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Object obj = iterator.next();
			if (!contains(obj))
				return false;
		}

		return true;
	}

	public final boolean isEmpty() {
		return collections.colGetSize() == 0;
	}

	public final Iterator iterator() {
		return new MapCollectionIterator(collections, 1);
	}

	public final boolean remove(Object obj) {
		// When several entries hold the value, only the one at the index colIndexOfValue returns
		// is removed.
		int i = collections.colIndexOfValue(obj);
		if (i >= 0) {
			collections.colRemoveAt(i);
			return true;
		} else {
			return false;
		}
	}

	public final boolean removeAll(Collection collection) {
		int i = collections.colGetSize();
		boolean flag = false;
		for (int j = 0; j < i;) {
			if (collection.contains(collections.colGetEntry(j, 1))) {
				collections.colRemoveAt(j);
				// Removing at j shifts later entries down, so j and the bound drop by one before
				// j++ and the same index is tested again. For values a, b, c with b removed, j
				// stays at 1 and then reads c.
				j--;
				i--;
				flag = true;
			}
			j++;
		}

		return flag;
	}

	public final boolean retainAll(Collection collection) {
		int i = collections.colGetSize();
		boolean flag = false;
		for (int j = 0; j < i;) {
			if (!collection.contains(collections.colGetEntry(j, 1))) {
				collections.colRemoveAt(j);
				// Same step back as removeAll, so the entry that shifted into slot j is tested
				// next.
				j--;
				i--;
				flag = true;
			}
			j++;
		}

		return flag;
	}

	public final int size() {
		return collections.colGetSize();
	}

	public final Object[] toArray() {
		return collections.colToArray(1);
	}

	public final Object[] toArray(Object[] array) {
		return collections.colToTypedArray(array, 1);
	}
}
