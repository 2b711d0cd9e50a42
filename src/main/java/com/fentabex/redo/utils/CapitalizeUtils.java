/*
 * Two string helpers for display capitalization, and both throw on a null argument.
 */
package com.fentabex.redo.utils;

import java.util.Locale;

public class CapitalizeUtils {

    public static String capitalizeFirstLetter(final String line) {
        // "pizza" becomes "Pizza" and the rest is left as it is, while a string of length one or
        // zero is upper-cased whole.
        return line.length() > 1 ? line.substring(0, 1).toUpperCase(Locale.getDefault()) + line.substring(1) : line.toUpperCase(Locale.getDefault());
    }

    public static String capitalizeWords(String line) {
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        for (Character c : line.toCharArray()) {
            builder.append(capitalizeNext ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // Only a plain space starts a new word, so "new YORK" becomes "New York", but a letter
            // after a tab or hyphen is lowercased.
            capitalizeNext = c.compareTo(' ') == 0;
        }
        return builder.toString();
    }
}
