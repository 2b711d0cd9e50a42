/*
 * Rx error action that logs only two kinds of repository failure and drops all others. It logs
 * Jackson mapping errors whose message does not start with a network-style prefix, and HTTP 401
 * responses whose error body contains UNAUTHORIZED_QUERY.
 */
package com.fentabex.redo.utils;

import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Arrays;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.functions.Action1;

import timber.log.Timber;

public class RepositoryErrorLogger <T extends Throwable> implements Action1<T> {

  public static final String UNAUTHORIZED_QUERY = "Unauthorized query";
  private static final List<String> IGNORABLE_PREFIX = Arrays.asList("SSL",
          "timeout",
          "(was java.net.SocketTimeoutException)",
          "handshake",
          "recvfrom failed: ETIMEDOUT");
  @Override
  public void call(T throwable) {
    if (throwable instanceof JsonMappingException && shouldReportParsingError(throwable)) {
      Timber.w(throwable, "Parse error");
    } else if (throwable instanceof HttpException) {
      HttpException exception = (HttpException) throwable;
      if (exception.code() == 401 && shouldReportUnauthorizedQuery(exception)) {
        Timber.w(throwable, UNAUTHORIZED_QUERY);
      }
    }
  }

  private boolean shouldReportUnauthorizedQuery(HttpException exception) {
    try {
      // Any exception while reading the error body means the error is not reported.
      String content = exception.response().errorBody().string();
      return content.contains(UNAUTHORIZED_QUERY);
    } catch (Exception e) {
      return false;
    }
  }

  private boolean shouldReportParsingError(Throwable throwable) {
    // A null message counts as reportable. A message such as "timeout while reading" matches a
    // prefix and is dropped.
    return throwable.getMessage() == null
            || !CollectionsUtils.any(IGNORABLE_PREFIX, s -> throwable.getMessage().startsWith(s));
  }
}
