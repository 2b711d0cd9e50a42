package com.fentabex.redo.rx;

import rx.Observer;

/**
 * For the cases when only the next method matters
 *
 * @param <T>
 */
public abstract class OnlyNextObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    /**
     * Errors are swallowed here, so a failing stream ends silently.
     */
    @Override
    public void onError(Throwable e) {
    }
}
