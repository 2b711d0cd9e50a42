/*
 * Marker type with no methods, shared by every action object passed to an ActionListener.
 */
package com.fentabex.redo.list.action;

public interface Action {
}
