/*
 * Adapts an ArrayMap to the MapCollections hooks, so the shared key, value and entry views read
 * and change that map directly. Keys and values share one array, with the key at 2*index and the
 * value right after it.
 */
package collection;

import java.util.Map;

final class ArrayMapCollections extends MapCollections {
	final ArrayMap map;

	ArrayMapCollections(ArrayMap map) {
		this.map = map;
	}

	protected final int colIndexOfValue(Object obj) {
		return map.indexOfValue(obj);
	}

	protected final Map colGetMap() {
		return map;
	}

	protected final void colClear() {
		map.clear();
	}

	protected final void colRemoveAt(int index) {
		map.removeAt(index);
	}

	protected final int colIndexOfKey(Object obj) {
		return obj == null ? map.indexOfNull()
				: map.indexOf(obj, obj.hashCode());
	}

	protected final Object colGetEntry(int index, int offset) {
		// For index 3, offset 0 reads slot 6, the key, and offset 1 reads slot 7, the value.
		return map.array[(index << 1) + offset];
	}

	protected final Object colSetValue(int index, Object obj) {
		int valueIndex = (index << 1) + 1;
		Object old = map.array[valueIndex];
		map.array[valueIndex] = obj;
		return old;
	}

	protected final void colPut(Object obj, Object obj1) {
		map.put(obj, obj1);
	}

	protected final int colGetSize() {
		return map.size;
	}
}
