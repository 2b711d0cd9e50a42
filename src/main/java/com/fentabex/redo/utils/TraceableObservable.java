package com.fentabex.redo.utils;

import android.os.SystemClock;

import rx.Observable;

import timber.log.Timber;

/**
 * Times each subscription of the observable it is composed onto and logs, under traceName, how
 * long it took to complete or fail. Items and errors pass through unchanged.
 */
public class TraceableObservable<T> implements Observable.Transformer<T, T> {
  private final String traceName;

  public TraceableObservable(String traceName) {
    this.traceName = traceName;
  }

  @Override
  public Observable<T> call(Observable<T> source) {
    return Observable.defer(() -> {
      final long start = SystemClock.elapsedRealtime();
      return source
          .doOnCompleted(() -> Timber.d("%s completed in %d ms", traceName,
              SystemClock.elapsedRealtime() - start))
          .doOnError(error -> Timber.d("%s failed in %d ms", traceName,
              SystemClock.elapsedRealtime() - start));
    });
  }
}
