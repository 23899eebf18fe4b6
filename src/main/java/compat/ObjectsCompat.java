/*
 * Null-safe equality and varargs hashing. Uses java.util.Objects on API 19 and above, and an
 * equivalent hand-written form below it.
 */
package compat;

import android.os.Build;

import java.util.Arrays;

public class ObjectsCompat {

    public static boolean equals(Object a, Object b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return java.util.Objects.equals(a, b);
        } else { // API19 以下还没有 Objects 类
            // Two nulls are equal; a null and a non-null are not.
            return (a == b) || (a != null && a.equals(b));
        }
    }

    public static int hash(Object... values) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return java.util.Objects.hash(values);
        } else {
            // Objects.hash gives the same value as Arrays.hashCode for the same arguments, so
            // hashes match across API levels.
            return Arrays.hashCode(values);
        }
    }
}
