/*
 * Action that carries a DialogFragment for its handler to show; it only stores the dialog and
 * returns it.
 */
package com.fentabex.redo.list.action;

import android.support.v4.app.DialogFragment;

public class ShowDialogAction implements Action {

  private final DialogFragment dialog;

  public DialogFragment getDialog() {
    return dialog;
  }

  public ShowDialogAction(DialogFragment dialog) {
    this.dialog = dialog;
  }
}
