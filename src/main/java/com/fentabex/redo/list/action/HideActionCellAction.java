/*
 * Mutable action naming the action cell to hide; the source stays null until setSource is called.
 */
package com.fentabex.redo.list.action;

import com.fentabex.redo.ui.cell.ActionCell;

public class HideActionCellAction implements Action {

    ActionCell source;

    public ActionCell getSource() {
        return source;
    }

    public void setSource(ActionCell source) {
        this.source = source;
    }
}
