/*
 * Callback that receives a value of type T when an animation stops.
 */
package com.fentabex.redo.list;

public abstract class StopAnimationCallback<T> {

    public abstract void onStopAnimation(T t);

}
