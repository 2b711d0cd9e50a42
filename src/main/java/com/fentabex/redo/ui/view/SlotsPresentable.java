/*
 * Contract for showing benefits in indexed slots, hiding slots, and turning a plus sign on or off,
 * either overall or per position.
 */
package com.fentabex.redo.ui.view;

import com.fentabex.redo.data.api.response.Benefit;

public interface SlotsPresentable {
    void setPlusSignVisible(boolean isVisible, int position);

    void present(int slotIndex,Benefit benefit);

    void setPlusSignVisible(boolean visible);

    void hide(int slotIndex);

}
