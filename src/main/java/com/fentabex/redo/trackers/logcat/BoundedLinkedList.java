package com.fentabex.redo.trackers.logcat;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A LinkedList that holds at most maxSize elements: adding to a full list drops the oldest
 * (first) ones.
 */
public class BoundedLinkedList<E> extends LinkedList<E> {
    private final int maxSize;

    public BoundedLinkedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(E element) {
        super.add(element);
        trim();
        return true;
    }

    @Override
    public void addLast(E element) {
        add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        boolean changed = super.addAll(elements);
        trim();
        return changed;
    }

    private void trim() {
        while (size() > maxSize) {
            removeFirst();
        }
    }
}
