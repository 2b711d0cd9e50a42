/*
 * Builds a retryWhen function that resubscribes at most twice, only after an HttpException,
 * waiting exponentially longer delays starting from two seconds; other errors pass straight
 * through.
 */
package com.fentabex.redo.rx;

import com.github.davidmoten.rx.RetryWhen;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithExponentialBackoff {

    public static Func1<Observable<? extends Throwable>, Observable<?>> newInstance() {
        return RetryWhen
                .exponentialBackoff(2L, TimeUnit.SECONDS)
                .maxRetries(2)
                .retryWhenInstanceOf(HttpException.class)
                .build();
    }
}
