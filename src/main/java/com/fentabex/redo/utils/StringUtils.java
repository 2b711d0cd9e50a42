/*
 * Joins arrays, iterators, collections and lists of spannable text into one string with a
 * separator, strips accent marks, tests for blank text, and attaches an Android span to appended
 * or located text. The array overloads pass the whole array to the index-range versions, and the
 * collection overloads pass to the iterator versions. A null container gives null, and a null item
 * adds nothing but keeps its separator. The span helpers change or wrap the text they are given
 * and return it for chaining.
 */
package com.fentabex.redo.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.text.Normalizer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    public static final String EMPTY = "";

    public static String join(Object[] objects) {
        // The cast picks the String overload; a null separator then becomes empty, so {"a","b"}
        // joins to "ab".
        return join(objects, (String) null);
    }

    public static String join(Object[] objects, char separator) {
        return objects == null ? null : join(objects, separator, 0, objects.length);
    }

    /**
     * The range is startIndex inclusive to endIndex exclusive, and an empty or reversed range
     * returns "" before any element is read. For {"ab","c",null} with ',' over 0..3, the capacity
     * is 3*(2+1)=9 and the result is "ab,c,".
     */
    public static String join(Object[] objects, char separator, int startIndex, int endIndex) {
        int bufSize;
        if (objects == null) {
            return null;
        }
        int noOfItems = endIndex - startIndex;
        if (noOfItems <= 0) {
            return EMPTY;
        }
        // Only the first item sizes the buffer, with 16 used when it is null; the StringBuilder
        // grows on its own if the guess is too small.
        if (objects[startIndex] == null) {
            bufSize = 16;
        } else {
            bufSize = objects[startIndex].toString().length();
        }
        StringBuilder sb = new StringBuilder(noOfItems * (bufSize + 1));
        for (int i = startIndex; i < endIndex; i++) {
            // The separator goes before every item except the first, so null items still leave
            // their separators, as in "a,,b" for {"a",null,"b"}.
            if (i > startIndex) {
                sb.append(separator);
            }
            if (objects[i] != null) {
                sb.append(objects[i]);
            }
        }
        return sb.toString();
    }

    public static String join(Object[] objects, String str) {
        return objects == null ? null : join(objects, str, 0, objects.length);
    }

    public static String join(Object[] objects, String str, int startIndex, int endIndex) {
        int bufSize;
        if (objects == null) {
            return null;
        }
        // A null separator is treated as "", so items are simply run together.
        if (str == null) {
            str = EMPTY;
        }
        int length = endIndex - startIndex;
        if (length <= 0) {
            return EMPTY;
        }
        if (objects[startIndex] == null) {
            bufSize = 16;
        } else {
            bufSize = objects[startIndex].toString().length();
        }
        // The capacity is the item count times (first item length + separator length); for
        // {"x","yz"} with ", " that is 2*(1+2)=6.
        StringBuilder sb = new StringBuilder(length * (bufSize + str.length()));
        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                sb.append(str);
            }
            if (objects[i] != null) {
                sb.append(objects[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Consumes the iterator. A single element is returned through its own toString() without a
     * builder, and a lone null gives "".
     */
    public static String join(Iterator it, char separator) {
        if (it == null) {
            return null;
        }
        if (!it.hasNext()) {
            return EMPTY;
        }
        Object first = it.next();
        if (!it.hasNext()) {
            return first == null ? EMPTY : first.toString();
        }
        StringBuilder sb = new StringBuilder(256);
        if (first != null) {
            sb.append(first);
        }
        while (it.hasNext()) {
            sb.append(separator);
            Object obj = it.next();
            if (obj != null) {
                sb.append(obj);
            }
        }
        return sb.toString();
    }

    public static String join(Iterator it, String str) {
        if (it == null) {
            return null;
        }
        if (!it.hasNext()) {
            return EMPTY;
        }
        Object first = it.next();
        if (!it.hasNext()) {
            return first == null ? EMPTY : first.toString();
        }
        StringBuilder sb = new StringBuilder(256);
        if (first != null) {
            sb.append(first);
        }
        while (it.hasNext()) {
            // A null separator is skipped on every pass, which gives the same output as "".
            if (str != null) {
                sb.append(str);
            }
            Object obj = it.next();
            if (obj != null) {
                sb.append(obj);
            }
        }
        return sb.toString();
    }

    public static String join(Collection collection, char separator) {
        // Item order is whatever the collection's iterator yields.
        return collection == null ? null : join(collection.iterator(), separator);
    }

    public static String join(Collection collection, String str) {
        return collection == null ? null : join(collection.iterator(), str);
    }

    /**
     * A null or empty list returns null rather than an empty builder. Each item after the first is
     * preceded by the separator.
     */
    public static SpannableStringBuilder join(List<SpannableStringBuilder> spans, SpannableStringBuilder separator) {
        if (spans == null || spans.isEmpty()) {
            return null;
        }

        SpannableStringBuilder result = new SpannableStringBuilder();
        boolean first = true;
        for (SpannableStringBuilder str : spans) {
            if (first) {
                first = false;
            } else {
                result.append(separator);
            }
            result.append(str);
        }
        return result;
    }

    /**
     * NFD splits accented characters into a base letter plus combining marks, and the regex then
     * removes runs from the Combining Diacritical Marks block, so "café" becomes "cafe". The
     * pattern is compiled again on every call.
     */
    public static String normalize(String str) {
        return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(Normalizer.normalize(str, Normalizer.Form.NFD)).replaceAll(EMPTY);
    }

    /**
     * Returns true for null, empty or whitespace-only text. Character.isWhitespace does not count
     * the non-breaking space U+00A0, so text made only of those is not blank.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        int length;
        if ((length = str.length()) == 0) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * The span covers exactly the newly appended text: if sb holds "Hi " (length 3), appending
     * "Bob" sets the span on 3..6.
     */
    public static SpannableStringBuilder appendWithStyle(SpannableStringBuilder sb,
            CharSequence text, Object what, int flags) {
        int start = sb.length();
        sb.append(text);
        sb.setSpan(what, start, sb.length(), flags);
        return sb;
    }

    /**
     * The text is wrapped in a new SpannableString. For text "Table for 2" and span "for", indexOf
     * gives 6 and the span covers 6..9.
     */
    public static SpannableString setSpanToString(CharSequence text, CharSequence span,
            Object what, int flags) {
        SpannableString spannableString = new SpannableString(text);
        // Only the first occurrence of span inside text gets styled; without one, none is.
        int start = text.toString().indexOf(span.toString());
        if (start >= 0) {
            spannableString.setSpan(what, start, start + span.length(), flags);
        }
        return spannableString;
    }

    /**
     * A zero or negative count gives ""; repeat("ab", 3) gives "ababab".
     */
    public static String repeat(String text, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) {
            sb.append(text);
        }
        return sb.toString();
    }

    /**
     * Converts a code point to a String. A code point above U+FFFF, such as 0x1F600, becomes a
     * two-char surrogate pair, and an invalid code point makes Character.toChars throw
     * IllegalArgumentException.
     */
    public static String emoji(int unicode) {
        return new String(Character.toChars(unicode));
    }
}
