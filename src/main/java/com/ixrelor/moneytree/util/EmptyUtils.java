package com.ixrelor.moneytree.util;

import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;
import android.widget.EditText;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Emptiness test for any object: null, an empty CharSequence, array, Collection, Map or sparse
 * array, and an EditText whose text is blank. Anything else (a bean, a boxed number) is not empty.
 */
public class EmptyUtils {

    private EmptyUtils() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof EditText) {
            // Input fields count as empty when only spaces were typed.
            return ((EditText) obj).getText().toString().trim().length() == 0;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj instanceof SparseArray) {
            return ((SparseArray) obj).size() == 0;
        }
        if (obj instanceof SparseBooleanArray) {
            return ((SparseBooleanArray) obj).size() == 0;
        }
        if (obj instanceof SparseIntArray) {
            return ((SparseIntArray) obj).size() == 0;
        }
        if (obj instanceof SparseLongArray) {
            return ((SparseLongArray) obj).size() == 0;
        }
        if (obj instanceof LongSparseArray) {
            return ((LongSparseArray) obj).size() == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
