/*
 * Fetches reservations by id, either one at a time through the Repository entry point or all
 * stored ones at once. The bulk path also prunes the stored list in UserPreferences, dropping
 * entries the server no longer knows or that are no longer relevant.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.GetReservationService;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.database.StoredReservation;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.UserPreferences;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Singleton
public class GetReservationRepository extends Repository<GraphQLReservation, String> {

  private final GetReservationService getReservationService;
  private final UserPreferences userPreferences;
  private final TimeUtils timeUtils;

  @Inject
  public GetReservationRepository(
      GetReservationService getReservationService, UserPreferences userPreferences,
      TimeUtils timeUtils) {
    super("GetReservation", userPreferences);
    this.getReservationService = getReservationService;
    this.userPreferences = userPreferences;
    this.timeUtils = timeUtils;
  }

  @Override
  protected Observable<GraphQLReservation> executeAndReturnObservable(String reservationId) {
    // Unwraps the reservation from the service response; no cancel token is attached on this path.
    return getReservationService.getReservation(new GetReservationService.Request(reservationId))
        .map(GetReservationService.Response::getReservation);
  }

  /**
   * Refetches every stored reservation, and each request runs on its own. An empty store gives an
   * empty list. A failed request is left out of the list, so it doesn't stop the other requests
   * and no error is reported.
   */
  public Observable<List<GraphQLReservation>> getAllStoredReservationsIgnoringErrors() {

    // One inner observable is built per stored reservation, so each can fail or be filtered on its
    // own before the merge.
    Observable<Observable<GraphQLReservation>> observableReservations = Observable.from(
        CollectionsUtils.map(userPreferences.getReservations(),
            (StoredReservation storedReservation) -> getReservationService.getReservation(new GetReservationService.Request(storedReservation.getId()))
                .doOnError(err -> {
                  // Only a 404 deletes the stored entry; other HTTP or network errors keep it for
                  // a later retry.
                  if (err instanceof HttpException && ((HttpException) err).code() == 404) {
                    userPreferences.removeReservation(storedReservation);
                  }
                })
                .map(response -> {
                  // A reservation that couldBeRelevant rejects is removed from storage and turned
                  // into a failed marker, which the filter below drops.
                  if (!response.getReservation().couldBeRelevant(timeUtils)) {
                    userPreferences.removeReservation(storedReservation);
                    return GraphQLReservation.Companion.reservationFailed();
                  }
                  // The fetched data is combined with the locally kept cancel token.
                  return new GraphQLReservation(response.getReservation(), storedReservation.getCancelToken());
                })
                .filter(reservation -> !reservation.isFailed())
                .onErrorResumeNext(Observable.<GraphQLReservation>empty()))
    );

    // Merging runs the requests together and collects the survivors into one list; the work runs
    // on the io scheduler and the result arrives on the main thread.
    return Observable.mergeDelayError(observableReservations)
        .toList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

}
