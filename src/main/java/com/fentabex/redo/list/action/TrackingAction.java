/*
 * Action that carries no data; its type alone tells handlers what it is.
 */
package com.fentabex.redo.list.action;

public class TrackingAction implements Action {
}
