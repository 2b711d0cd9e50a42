/*
 * Action carrying the throwable behind an error; the field is package-visible and has no getter.
 */
package com.fentabex.redo.list.action;

public class ErrorAction implements Action {
    final Throwable e;

    public ErrorAction(Throwable e) {
        this.e = e;
    }
}
