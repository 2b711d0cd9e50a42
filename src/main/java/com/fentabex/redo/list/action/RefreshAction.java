/*
 * Marker action with no fields, so its meaning lies entirely in its type.
 */
package com.fentabex.redo.list.action;

public class RefreshAction implements Action {
}
