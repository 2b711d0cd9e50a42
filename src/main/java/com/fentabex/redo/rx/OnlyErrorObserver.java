package com.fentabex.redo.rx;

import rx.Observer;

/**
 * For the cases when only an error matters
 *
 * @param <T>
 */
public abstract class OnlyErrorObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
    }
}
