package collection;

final class CollectionUtils {
	/**
	 * Null-safe equality: two nulls are equal, a null never equals a value.
	 */
	static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
