package com.fentabex.redo.trackers.logcat;

import java.util.LinkedList;

/**
 * A LinkedList whose add keeps at most maxSize elements, dropping the oldest (first) ones.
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

    private void trim() {
        while (size() > maxSize) {
            removeFirst();
        }
    }
}
