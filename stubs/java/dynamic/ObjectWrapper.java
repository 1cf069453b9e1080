/* Stand-in for Google Play services' ObjectWrapper: wraps one object and hands it back. */
package dynamic;

public final class ObjectWrapper implements IObjectWrapper {
	private final Object object;

	private ObjectWrapper(Object object) {
		this.object = object;
	}

	public static IObjectWrapper wrap(Object object) {
		return new ObjectWrapper(object);
	}

	public static Object unwrap(IObjectWrapper wrapper) {
		return ((ObjectWrapper) wrapper).object;
	}
}
