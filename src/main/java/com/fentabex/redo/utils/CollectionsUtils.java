/*
 * Callback-driven list and map helpers built on the small functional interfaces declared at the
 * end. Many helpers return null, false, 0 or -1 for a null collection instead of throwing, but not
 * all: reduce and take, for example, use it directly. Results are new lists or maps, except remove
 * and insertOrUpdate, which change the collection passed in.
 */
package com.fentabex.redo.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class CollectionsUtils {
    /**
     * Groups elements by key and lets selector pick one survivor per group. For example, [a1, b1,
     * a2] grouped by letter keeps the selector's choice from [a1, a2] plus b1. Output order
     * follows HashMap iteration, not input order.
     */
    public static <T, K> List<T> removeDuplicates(List<T> lst, Grouper<T, K> keyGrouper, Privilegeator<T> selector) {
        if (lst == null) return null;
        Collection<List<T>> grouped = groupBy(lst, keyGrouper);
        ArrayList<T> withoutDupes = new ArrayList<>(lst.size());
        for (List<T> cursor : grouped) {
            withoutDupes.add(selector.privileged(cursor));
        }
        return withoutDupes;
    }

    public static <T> List<T> removeDuplicates(List<T> lst) {
        // LinkedHashSet keeps the first occurrence of each equal element in its original position,
        // so [3, 1, 3, 2] becomes [3, 1, 2].
        return new ArrayList<>(new LinkedHashSet<>(lst));
    }

    public static <T, K> Collection<List<T>> groupBy(List<T> lst, Grouper<T, K> keyGrouper) {
        if (lst == null) return null;
        HashMap<K, List<T>> map = new HashMap<>();
        for (T elem : lst) {
            K key = keyGrouper.group(elem);
            List<T> value = map.get(key);
            if (value == null) {
                value = new ArrayList<>();
            }
            value.add(elem);
            // Putting an existing list again changes nothing, and it is this call that stores a
            // newly created list.
            map.put(key, value);
        }
        // The returned values view is backed by the map and has no defined order, and a null key
        // from the grouper forms its own group.
        return map.values();
    }

    public static <T, K> List<K> map(Collection<T> lst, Mapper<T, K> mapper) {
        if (lst == null) return null;
        List<K> newList = new ArrayList<>(lst.size());
        for (T elem : lst) {
            newList.add(mapper.map(elem));
        }
        return newList;
    }

    public static <K, V, NK, NV> Map<NK, NV> map(Map<K, V> lst, MapMapper<K, V, NK, NV> mapper) {
        if (lst == null) return null;
        HashMap<NK, NV> newList = new HashMap<>(lst.size());
        for (Map.Entry<K, V> entry : lst.entrySet()) {
            Map.Entry<NK, NV> saida = mapper.map(entry);
            // When two entries map to the same new key, the later one in iteration order
            // overwrites the earlier.
            newList.put(saida.getKey(), saida.getValue());
        }
        return newList;
    }

    public static <T, K> List<K> mapFilteringNull(Collection<T> lst, Mapper<T, K> mapper) {
        if (lst == null) return null;
        List<K> newList = new ArrayList<>(lst.size());
        for (T elem : lst) {
            // Only null results are dropped, and null input elements are still passed to mapper.
            K novoElem = mapper.map(elem);
            if (novoElem != null) {
                newList.add(novoElem);
            }
        }
        return newList;
    }

    public static <T, K> List<K> flatMap(Collection<T> lst, Mapper<T, List<K>> mapper) {
        if (lst == null) return null;
        List<K> result = new ArrayList<>();
        for (T elem : lst) {
            List<K> mappedList = mapper.map(elem);
            // A mapper may return null so that an element adds nothing.
            if (mappedList != null) {
                result.addAll(mappedList);
            }
        }
        return result;
    }

    public static <T> List<T> filter(Collection<T> lst, Filterator<T> filterator) {
        if (lst == null) return null;
        ArrayList<T> filtered = new ArrayList<>(lst.size());
        for (T elem : lst) {
            if (filterator.filter(elem)) {
                filtered.add(elem);
            }
        }
        return filtered;
    }

    public static <T> boolean nullOrEmpty(List<T> lst) {
        return lst == null || lst.isEmpty();
    }

    public static <T> int count(Collection<T> lst, Filterator<T> filtro) {
        if (lst == null) return 0;
        int count = 0;
        for (T elem : lst) {
            if (filtro.filter(elem)) {
                count++;
            }
        }
        return count;
    }

    public static <T, K> K reduce(K inicial, Collection<T> lst, Reducer<T, K> reducer) {
        K result = inicial;
        // A null collection throws here, and an empty one returns inicial unchanged. For example,
        // summing [1, 2, 3] from 0 gives 1, then 3, then 6.
        for (T elem : lst) {
            result = reducer.reduce(result, elem);
        }
        return result;
    }

    public static <T> boolean any(Collection<T> lst, Filterator<T> filterator) {
        if (lst == null) return false;
        for (T elem : lst) {
            if (filterator.filter(elem)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean all(Collection<T> lst, Filterator<T> func) {
        // A null collection counts as true, like an empty one, whereas any returns false for it.
        if (lst == null) return true;
        for (T elem : lst) {
            if (!func.filter(elem)) {
                return false;
            }
        }
        return true;
    }

    public static <T> boolean remove(Collection<T> lst, Filterator<T> filterator) {
        if (lst == null) return false;
        T found = null;
        // Only the first match is taken, and Collection.remove then drops the first element equal
        // to it.
        for (T elem : lst) {
            if (filterator.filter(elem)) {
                found = elem;
                break;
            }
        }
        if (found != null) {
            lst.remove(found);
            return true;
        } else {
            return false;
        }
    }

    public static <T> T first(Collection<T> lst, Filterator<T> filterator) {
        if (lst == null) return null;
        for (T elem : lst) {
            if (filterator.filter(elem)) {
                return elem;
            }
        }
        return null;
    }

    public static <T> int indexOfFirst(Collection<T> lst, Filterator<T> filterator) {
        if (lst == null) return -1;
        int count = 0;
        for (T elem : lst) {
            if (filterator.filter(elem)) {
                // This is the position in iteration order, which equals the index only for ordered
                // collections such as List.
                return count;
            }
            count++;
        }
        return -1;
    }

    public static <K, V> HashMap<K, V> mapFrom(Object... objects) {
        int k = 0;
        HashMap<K, V> map = new HashMap<>(objects.length / 2);
        try {
            // Arguments alternate key and value, so mapFrom("a", 1, "b", 2) gives {a=1, b=2}. With
            // an odd count the last key reads past the end, and the exception is logged while the
            // pairs already added are returned.
            while (k < objects.length) {
                K key = (K) objects[k];
                V value = (V) objects[k + 1];
                map.put(key, value);
                k += 2;
            }
        } catch (Exception e) {
            Timber.w(e, "Error building hash");
        }
        return map;
    }

    public static <K, V> HashMap<K, V> mapFromFilteringNulls(Object... objects) {
        int k = 0;
        HashMap<K, V> map = new HashMap<>(objects.length / 2);
        try {
            while (k < objects.length) {
                K key = (K) objects[k];
                V value = (V) objects[k + 1];
                // A pair is skipped whole if either its key or its value is null.
                if (key != null && value != null) {
                    map.put(key, value);
                }
                k += 2;
            }
        } catch (Exception e) {
            Timber.w(e, "Error building hash");
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<List<T>> safeCastGenericArrayToList(Class<T> c, Object... objects) {
        ArrayList<List<T>> list = new ArrayList<>(objects.length);
        try {
            for (Object classes : objects) {
                // Because of erasure, this cast checks only that an object is a List, not its
                // element type. A non-list stops the loop, is logged, and the lists cast so far
                // are returned.
                List<T> listCasted = (List<T>) classes;
                list.add(listCasted);
            }
        } catch (Exception e) {
            Timber.w(e, "Failed to cast.");
        }
        return list;
    }

    /**
     * Merges lists that are each already sorted into one ascending list. indexes holds a read
     * position for each list. Each pass scans every list's next element, takes the smallest, and
     * advances that list, so the cost is the total size times the number of lists. For example,
     * [1, 4] and [2, 3] give 1, 2, 3, 4.
     */
    public static <T> List<T> mergeSort(Comparator<T> comparator, List<List<T>> listas) {
        try {
            final int count = getFullCount(listas);
            List<T> dateSorted = new ArrayList<>(count);
            int progress = 0;
            int[] indexes = new int[listas.size()];
            while (progress < count) {
                T leastDate = null;
                int lastIndex = Integer.MIN_VALUE;
                T newDate;
                for (int i = 0; i < listas.size(); i++) {
                    if (indexes[i] != listas.get(i).size()) {//Pointer not reached
                        newDate = listas.get(i).get(indexes[i]);
                        // The first available element is taken without comparing, and after that a
                        // later one replaces it when not greater, so on ties the element from the
                        // higher-numbered list comes out first.
                        if ((lastIndex == Integer.MIN_VALUE) || (comparator.compare(leastDate, newDate) >= 0)) {
                            lastIndex = i;
                            leastDate = newDate;
                        }
                    }
                }
                indexes[lastIndex]++;
                dateSorted.add(leastDate);
                progress++;
            }
            return dateSorted;
        } catch (Exception e) {
            Timber.w(e, "Error in merge.");
        }
        return null;
    }

    public static <T extends Comparable<T>> List<T> mergeSort(List<List<T>> listas) {
        return mergeSort((lhs, rhs) -> lhs.compareTo(rhs), listas);
    }

    public static <T> int getFullCount(List<List<T>> listas) {
        int count = 0;
        for (List<T> lista : listas) {
            count += lista.size();
        }
        return count;
    }

    public static void putStringIfTrue(List<String> lst, String value, boolean expr) {
        if (expr) {
            lst.add(value);
        }
    }

    public static void putStringIfListNotNullOrEmpty(List<String> lst, String value, List<?> listWithValue) {
        putStringIfTrue(lst, value, listWithValue != null && listWithValue.size() > 0);
    }

    public static void putStringIfStringNotNullOrEmpty(List<String> lst, String value, String expr) {
        putStringIfTrue(lst, value, expr != null && expr.length() > 0);
    }

    public static <T> List<T> take(List<T> lst, int count) {
        // A count of 0 or an empty list gives a new empty list, and a count above the size copies
        // the whole list. A negative count reaches subList and throws.
        if ((lst.isEmpty()) || (count == 0)) {
            return new ArrayList<>();
        }
        if (count > lst.size()) {
            return new ArrayList<>(lst);
        } else if (count <= lst.size()) {
            return new ArrayList<>(lst.subList(0, count));
        }
        return null;

    }

    public static <T> boolean insertOrUpdate(Collection<T> lst, T value, Filterator<T> filter) {
        if (lst == null) return false;
        // The new value is appended at the end rather than put at the old position, and the return
        // value tells whether an element was replaced.
        T found = first(lst, filter);
        if (found != null) {
            lst.remove(found);
        }
        lst.add(value);
        return found != null;
    }

    public interface Filterator<T> {
        boolean filter(T t);
    }

    public interface Reducer<T, K> {
        K reduce(K lastValue, T t);
    }

    public interface Grouper<T, K> {
        K group(T t);
    }

    public interface Mapper<T, K> {
        K map(T a);
    }

    public interface Func<T> {
        void func(T a);
    }

    public interface MapMapper<K, V, NK, NV> {
        Map.Entry<NK, NV> map(Map.Entry<K, V> a);
    }

    /**
     * Receives one group of equal-keyed elements, which is never empty when built by groupBy, and
     * returns the element to keep.
     */
    public interface Privilegeator<T> {
        T privileged(List<T> selector);
    }

    public static <T> void each(Collection<T> elems, Func<T> func) {
        // Null elements are skipped before func runs, while a null collection makes filter return
        // null and the loop throw.
        for (T t : filter(elems, a -> a != null)) {
            func.func(t);
        }
    }
}
