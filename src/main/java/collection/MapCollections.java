package collection;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

/**
 * Shared base for the key, value and entry views of an index-addressed map; subclasses supply the
 * col* primitives.
 */
abstract class MapCollections {
	EntrySet entrySet;
	KeySet keySet;
	ValuesCollection valuesCollection;

	/**
	 * Sets are equal when their sizes match and one contains all of the other. Null or type errors
	 * from containsAll count as not equal.
	 */
	public static boolean equalsSet(Set set, Object obj) {
		boolean result = true;
		if (set == obj)
			return result;
		if (obj instanceof Set) {
			Set set1 = (Set) obj;
			try {
				int size = set.size();
				if (size == set1.size() && set.containsAll(set1)) {
					return result;
				}
			} catch (NullPointerException nullpointerexception) {
				return false;
			} catch (ClassCastException classcastexception) {
				return false;
			}
		}
		result = false;
		return result;
	}

	protected abstract int colIndexOfValue(Object obj);

	protected abstract Map colGetMap();

	protected abstract void colClear();

	public final Object[] colToArray(int i) {
		int j = colGetSize();
		Object array[] = new Object[j];
		for (int k = 0; k < j; k++)
			array[k] = colGetEntry(k, i);

		return array;
	}

	protected abstract void colRemoveAt(int i);

	protected abstract int colIndexOfKey(Object obj);

	protected abstract Object colGetEntry(int i, int j);

	protected abstract Object colSetValue(int i, Object obj);

	protected abstract void colPut(Object obj, Object obj1);

	/**
	 * A too-small array is replaced by a new one of its component type. A larger one gets null
	 * just after the last element.
	 */
	public final Object[] colToTypedArray(Object array[], int i) {
		int j = colGetSize();
		Object result[] = array;
		if (array.length < j)
			result = (Object[]) (Object[]) Array.newInstance(array.getClass()
					.getComponentType(), j);
		for (int k = 0; k < j; k++)
			result[k] = colGetEntry(k, i);

		if (result.length > j)
			result[j] = null;
		return result;
	}

	protected abstract int colGetSize();
}
