/*
 * Marker action with no fields; ReservationLoyaltyAction returns it from generateAction.
 */
package com.fentabex.redo.list.action;

public class PopActivityAction implements Action {
}
