/*
 * Runs one asynchronous request per key and shares it among callers until it ends. getRequest
 * keeps a ReplaySubject per key in listRequests and feeds it from the subclass's
 * executeAndReturnObservable on the io scheduler. An internal observer on the main thread removes
 * the key once the request completes or fails. subscribe wraps getRequest and delivers to the
 * caller's observer on the main thread, and a 401 HTTP error also logs the user out.
 */
package com.fentabex.redo.data.repository;

import com.fentabex.redo.utils.RepositoryErrorLogger;
import com.fentabex.redo.utils.TraceableObservable;
import com.fentabex.redo.utils.UserPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

public abstract class Repository<T, K> {
  /**
   * Holds requests that are running or not yet cleared, by key. An entry lives from getRequest
   * until onCompleted or onError removes it.
   */
  private final Map<K, ReplaySubject<T>> listRequests = new LinkedHashMap<>();
  private final String traceName;
  private final UserPreferences userPreferences;

  public Repository(String traceName, UserPreferences userPreferences) {
    this.traceName = traceName;
    this.userPreferences = userPreferences;
  }

  public Observable<T> getRequest(K key) {
    return getRequest(key, null);
  }

  /**
   * On a hit the existing subject is returned and the transformer is ignored, so a transformer
   * only applies to the first call for a key. For example, two calls with key "a" before the reply
   * share one network call; a third call after completion finds no entry and starts a new request.
   */
  public Observable<T> getRequest(K key, Observable.Transformer<T, T> optionalTransformer) {
    ReplaySubject<T> observable = listRequests.get(key);
    if (observable != null) {
      return observable;
    }

    observable = ReplaySubject.create();
    listRequests.put(key, observable);
    // This internal subscription clears the key on completion or error, on the main thread. The
    // subject replays the answer, so a caller that subscribes after it arrived still gets it.
    observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
      @Override public void onCompleted() {
        Repository.this.onCompleted(key);
      }

      @Override public void onError(Throwable e) {
        Repository.this.onError(key, e);
      }

      @Override public void onNext(T t) {
        Repository.this.onNext(key, t);
      }
    });

    // The subject is stored and observed before the upstream is built, so calls made in the
    // meantime find the entry. The upstream is traced under traceName, logs its errors, and is
    // subscribed on the io scheduler.
    Observable<T> obs = executeAndReturnObservable(key);
    if (optionalTransformer != null) {
      obs = obs.compose(optionalTransformer);
    }

    obs.compose(new TraceableObservable<>(traceName))
        .doOnError(new RepositoryErrorLogger<Throwable>())
        .subscribeOn(Schedulers.io())
        .subscribe(observable);

    return observable;
  }

  public Subscription subscribe(K key, Observer<T> observer, Observable.Transformer<T, T> optionalTransformer) {
    return getRequest(key, optionalTransformer).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
  }

  public Subscription subscribe(K key, Observer<T> observer) {
    return subscribe(key, observer, null);
  }

  protected void onCompleted(K key) {
    listRequests.remove(key);
  }

  /**
   * Hook for subclasses; the base class does nothing with items.
   */
  protected void onNext(K key, T t) {}

  /**
   * Only an HttpException with status 401 logs the user out. Any error still drops the key, so the
   * next getRequest starts a fresh request.
   */
  protected void onError(K key, Throwable e) {
    if (e instanceof HttpException) {
      if (((HttpException) e).code() == 401) {
        userPreferences.logout();
      }
    }
    listRequests.remove(key);
  }

  protected abstract Observable<T> executeAndReturnObservable(K key);
}
