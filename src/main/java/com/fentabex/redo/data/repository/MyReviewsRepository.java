/*
 * Builds the list of stored reservations that are ready for review. The cached Repository path is
 * a stub that yields nothing.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.response.PendingReview;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.ui.cell.ActionCell;
import com.fentabex.redo.utils.UserPreferences;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class MyReviewsRepository extends Repository<List<ActionCell>,String> {
  private final GetReservationRepository getReservationDatabase;
  private final TimeUtils timeUtils;

  @Inject
  public MyReviewsRepository(GetReservationRepository getReservationDatabase, TimeUtils timeUtils, UserPreferences userPreferences) {
    super("MyReviews", userPreferences);

    this.getReservationDatabase = getReservationDatabase;
    this.timeUtils = timeUtils;
  }

  /**
   * Completes at once with no item, so the subject from getRequest ends empty and the key leaves
   * the request map straight away.
   */
  @Override
  protected Observable<List<ActionCell>> executeAndReturnObservable(String emptyString) {
    return Observable.empty();
  }

  /**
   * Reads stored reservations directly, outside the Repository request map, and flattens each
   * emitted collection. A reservation is kept only if it is due by the injected time utilities,
   * can be reviewed and has a restaurant; the checks short-circuit in that order. Each one kept
   * becomes a PendingReview, and all are collected into one list.
   */
  public Observable<List<PendingReview>> storedPendingReviews(){
    return this.getReservationDatabase.getAllStoredReservationsIgnoringErrors()
        .flatMap(Observable::from)
        .filter(reservation -> reservation.isDue(timeUtils) && reservation.canBeReviewed() && reservation.hasRestaurant())
        .map(PendingReview::new)
        .toList();
  }

}
