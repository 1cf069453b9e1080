package collection;

public final class DebugUtils {
    /**
     * Appends the object's simple class name and its identity hash code to the builder.
     */
    public static void appendObjectTag(Object o, StringBuilder res) {
        if (o == null) {
            res.append("null");
            return;
        }

        String className = o.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the binary name after the last dot is
        // used instead, such as Foo$1.
        if (className == null || className.length() <= 0) {
        		className = o.getClass().getName();
        		int end = className.lastIndexOf('.');
        		if (end > 0) {
        			className = className.substring(end+1);
        		}
        }
        // Appends a tag such as "Foo{1a2b3c"; the closing brace is left to the caller.
        res.append(className).append('{')
            .append(Integer.toHexString(System.identityHashCode(o)));
    }
}
