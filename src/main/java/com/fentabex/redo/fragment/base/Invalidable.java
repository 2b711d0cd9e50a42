/*
 * Contract for a component that can be told to invalidate its state.
 */
package com.fentabex.redo.fragment.base;

public interface Invalidable {

    void invalidate();
}
