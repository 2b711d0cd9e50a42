package com.fentabex.redo.rx;

import rx.Observer;

/**
 * In case when you want to ignore onCompleated()
 *
 * @param <T>
 */
public abstract class EndlessObserver<T> implements Observer<T> {

    /**
     * Completion is deliberately ignored.
     */
    @Override
    public void onCompleted() {
    }
}
