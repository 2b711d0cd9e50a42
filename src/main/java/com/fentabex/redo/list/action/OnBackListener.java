/*
 * Callback invoked for a back navigation.
 */
package com.fentabex.redo.list.action;

public interface OnBackListener {

    void onBack();
}
