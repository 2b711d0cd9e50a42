/*
 * Contract for a component offering two levels of refresh: a plain refresh and a hard refresh.
 */
package com.fentabex.redo.fragment.base;

public interface Refresheable {

    void refresh();

    void hardRefresh();

}
