/*
 * Static helpers DuduSkin uses to compare listeners and to test whether a mapped resource name is
 * blank.
 */
package com.torlarex.libs.duduSkin;

import java.lang.reflect.Array;

// 判断是否为空的方法
public class Utils {
    /**
     * Returns false whenever obj1 is null, so equals(null, null) is false; otherwise defers to
     * obj1.equals(obj2).
     */
    public static boolean equals(Object obj1, Object obj2) {
        if (obj1 == null) {
            return false;
        }
        return obj1.equals(obj2);
    }

    /**
     * Counts as empty: null, text that trims to nothing or to "null" (so " null " counts), an
     * iterable with no elements, and zero, false or the NUL character; any other object is not
     * empty.
     */
    public static boolean isNull(Object o) {
        if (o == null)
            return true;

        if (o instanceof String)
            return o.toString().trim().length() == 0 || o.toString().trim().equals("") || o.toString().trim().equals("null");

        if (o instanceof CharSequence)
            return o.toString().trim().length() == 0 || o.toString().trim().equals("") || o.toString().trim().equals("null");

        if (o instanceof Iterable)
            return !((Iterable) o).iterator().hasNext();

        // An array is empty when it has no elements or every element is itself empty, recursing
        // into nested arrays; for example {0, ""} is empty, while {0, "a"} is not.
        if (o.getClass().isArray()) {
            if (Array.getLength(o) == 0)
                return true;

            for (int i = 0; i < Array.getLength(o); i++) {
                if (!isNull(Array.get(o, i)))
                    return false;
            }

            return true;
        }

        // Compared through doubleValue, so 0, 0L, 0.0 and -0.0 all count as empty.
        if (o instanceof Number)
            return ((Number) o).doubleValue() == 0;

        if (o instanceof Boolean)
            return !(boolean) o;

        if (o instanceof Character)
            return o.equals('\0');

        return false;
    }

    public static boolean isNotNull(Object o) {
        return !isNull(o);
    }
}
