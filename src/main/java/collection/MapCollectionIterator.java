/*
 * Walks keys (offset 0) or values (offset 1) of the backing map by index, and can remove the last
 * returned entry.
 */
package collection;

import java.util.Iterator;

final class MapCollectionIterator implements Iterator {
	final MapCollections collections;
	boolean canRemove;
	final int offset;
	int index;
	int size;

	MapCollectionIterator(MapCollections collections, int offset) {
		this.collections = collections;
		canRemove = false;
		this.offset = offset;
		size = collections.colGetSize();
	}

	public final boolean hasNext() {
		return index < size;
	}

	public final Object next() {
		Object obj = collections.colGetEntry(index, offset);
		index++;
		canRemove = true;
		return obj;
	}

	public final void remove() {
		if (!canRemove)
			throw new IllegalStateException();
		// Stepping back means the next element, which shifts down into the removed slot, is not
		// skipped.
		index--;
		size--;
		canRemove = false;
		collections.colRemoveAt(index);
	}
}
