/*
 * Result of a reservation deeplink: the target region, the reservation id and whether the link
 * asks for a cancellation, as decided from the URI path shape.
 */
package com.fentabex.redo.deeplinking;

import com.fentabex.redo.model.RegionWithCountry;

public class EntryPointReservation extends EntryPoint {
	private final boolean isCancel;
	private final String reservationId;


	public String getReservationId() {
		return reservationId;
	}

	public boolean isCancel() {
		return isCancel;
	}

	public EntryPointReservation(RegionWithCountry regionWithCountry, String reservationId,
			boolean isCancel) {
		super(regionWithCountry);
		this.reservationId = reservationId;
		this.isCancel = isCancel;
	}

}
