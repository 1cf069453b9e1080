/*
 * Iterates a map's entries while acting as the Map.Entry itself: next returns this same object,
 * and the entry methods read the key and value at the current index. A returned entry therefore
 * stays valid only until the next call, and entry methods called before next or after remove throw
 * IllegalStateException.
 */
package collection;

import java.util.Iterator;
import java.util.Map;

final class MapEntryIterator implements Iterator, Map.Entry {
	final MapCollections collections;
	boolean hasCurrent;
	int endIndex;
	int index;

	MapEntryIterator(MapCollections collections) {
		this.collections = collections;
		hasCurrent = false;
		// endIndex is the last valid index and index starts before the first, so hasNext tests
		// index < endIndex; an empty map gives -1 and no elements.
		endIndex = collections.colGetSize() - 1;
		index = -1;
	}

	public final boolean equals(Object obj) {
		if (!hasCurrent)
			throw new IllegalStateException(
					"This container does not support retaining Map.Entry objects");
		if (!(obj instanceof Map.Entry))
			return false;
		Map.Entry entry = (Map.Entry) obj;
		if (!CollectionUtils.equal(entry.getKey(),
				collections.colGetEntry(index, 0)))
			return false;
		if (!CollectionUtils.equal(entry.getValue(),
				collections.colGetEntry(index, 1)))
			return false;
		return true;
	}

	public final Object getKey() {
		if (!hasCurrent)
			throw new IllegalStateException(
					"This container does not support retaining Map.Entry objects");
		return collections.colGetEntry(index, 0);
	}

	public final Object getValue() {
		if (!hasCurrent)
			throw new IllegalStateException(
					"This container does not support retaining Map.Entry objects");
		return collections.colGetEntry(index, 1);
	}

	public final boolean hasNext() {
		return index < endIndex;
	}

	public final int hashCode() {
		if (!hasCurrent)
			throw new IllegalStateException(
					"This container does not support retaining Map.Entry objects");
		Object obj = collections.colGetEntry(index, 0);
		Object obj1 = collections.colGetEntry(index, 1);
		int keyHash;
		int valueHash;
		if (obj == null)
			keyHash = 0;
		else
			keyHash = obj.hashCode();
		if (obj1 == null)
			valueHash = 0;
		else
			valueHash = obj1.hashCode();
		// Key and value hashes are XORed as Map.Entry requires, with null as 0; key hash 6 and
		// value hash 3 give 5.
		return keyHash ^ valueHash;
	}

	public final Object next() {
		index++;
		hasCurrent = true;
		return this;
	}

	public final void remove() {
		if (!hasCurrent)
			throw new IllegalStateException();
		collections.colRemoveAt(index);
		// Both bounds shrink by one, so the next call lands on the entry that shifted into the
		// removed slot.
		index--;
		endIndex--;
		hasCurrent = false;
	}

	public final Object setValue(Object obj) {
		if (!hasCurrent)
			throw new IllegalStateException(
					"This container does not support retaining Map.Entry objects");
		return collections.colSetValue(index, obj);
	}

	public final String toString() {
		return (new StringBuilder()).append(getKey()).append("=")
				.append(getValue()).toString();
	}
}
