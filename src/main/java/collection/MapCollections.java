/*
 * Shared logic behind a map's key, value and entry views. Subclasses supply index-based hooks for
 * size, lookup, read, write and removal, and this class builds array copies and Set equality on
 * top of them.
 */
package collection;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

abstract class MapCollections {
	EntrySet entrySet;
	KeySet keySet;
	ValuesCollection valuesCollection;

	public static boolean equalsSet(Set set, Object obj) {
		if (set == obj)
			return true;
		if (obj instanceof Set) {
			Set set1 = (Set) obj;
			try {
				int size = set.size();
				// Equal sizes plus one-way containment are enough for sets; a set that throws on
				// null or mistyped elements counts as unequal.
				if (size == set1.size() && set.containsAll(set1)) {
					return true;
				}
			} catch (NullPointerException e) {
				return false;
			} catch (ClassCastException e) {
				return false;
			}
		}
		return false;
	}

	protected abstract int colIndexOfValue(Object obj);

	protected abstract Map colGetMap();

	protected abstract void colClear();

	public final Object[] colToArray(int offset) {
		int size = colGetSize();
		Object[] array = new Object[size];
		for (int i = 0; i < size; i++)
			array[i] = colGetEntry(i, offset);

		return array;
	}

	protected abstract void colRemoveAt(int index);

	protected abstract int colIndexOfKey(Object obj);

	protected abstract Object colGetEntry(int index, int offset);

	protected abstract Object colSetValue(int index, Object obj);

	protected abstract void colPut(Object obj, Object obj1);

	public final Object[] colToTypedArray(Object[] array, int offset) {
		int size = colGetSize();
		Object[] result = array;
		if (array.length < size)
			result = (Object[]) Array.newInstance(array.getClass()
					.getComponentType(), size);
		for (int i = 0; i < size; i++)
			result[i] = colGetEntry(i, offset);

		// When the caller's array is larger, the slot after the copied elements is set to null;
		// with size 2 in a length-5 array, slot 2 becomes null.
		if (result.length > size)
			result[size] = null;
		return result;
	}

	protected abstract int colGetSize();
}
