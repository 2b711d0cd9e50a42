package com.fentabex.redo.rx;

import rx.Observer;

/**
 * Calls onEnd() when the observable completes
 *
 * @param <T>
 */
public abstract class EndObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
        onEnd();
    }

    /**
     * Runs on completion only, not after onError.
     */
    public abstract void onEnd();
}
