package com.torlarex.libs.duduSkin;

import java.lang.reflect.Array;

public class ObjectUtils {
    public static boolean equalsSafe(Object o1, Object o2) {
        return o1 != null && o1.equals(o2);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof String) {
            return object.toString().trim().length() == 0
                    || object.toString().trim().equals("")
                    || object.toString().trim().equals("null");
        }
        if (object instanceof CharSequence) {
            return object.toString().trim().length() == 0
                    || object.toString().trim().equals("")
                    || object.toString().trim().equals("null");
        }

        if (object instanceof Iterable) {
            return !((Iterable) object).iterator().hasNext();
        }
        if (object.getClass().isArray()) {
            if (Array.getLength(object) == 0) {
                return true;
            }
            for (int i = 0; i < Array.getLength(object); i++) {
                Object arrayObject = Array.get(object, i);
                if (!ObjectUtils.isEmpty(arrayObject)) {
                    return false;
                }
            }
            return true;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue() == 0;
        }
        if (object instanceof Boolean) {
            return !(Boolean) object;
        }
        if (object instanceof Character) {
            return (Character) object == '\u0000';
        }
        return false;
    }
}
