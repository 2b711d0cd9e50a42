/*
 * Contract for a component that can display an error state on request.
 */
package com.fentabex.redo.fragment.base;

public interface Errorable {

    void showError();

}
