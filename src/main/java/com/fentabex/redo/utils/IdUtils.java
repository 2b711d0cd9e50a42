package com.fentabex.redo.utils;

public class IdUtils {
    /**
     * The % applies before the cast, and 1500000 gives 1500. A null value throws on unboxing.
     */
    public static int longToInt(Long value) {
        return (int) ((value / 1000L) % Integer.MAX_VALUE);
    }
}
