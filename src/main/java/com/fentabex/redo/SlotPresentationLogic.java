/*
 * Fills a two-slot view from a benefit list. It puts the greatest benefit in slot 0, and keeps
 * slot 1 and the plus sign hidden.
 */
package com.fentabex.redo;

import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.ui.view.SlotsPresentable;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SlotPresentationLogic {
    @Inject
    public SlotPresentationLogic() {
    }

    public void setSlots(SlotsPresentable slotsPresentable, List<Benefit> benefits) {
        boolean showSlots = benefits != null && !benefits.isEmpty();

        if (showSlots) {
            // Sorts the caller's list in place, from greatest to least under Benefit's natural
            // ordering.
            Collections.sort(benefits, Collections.<Benefit>reverseOrder());
        }

        if (showSlots) {
            slotsPresentable.present(0, benefits.get(0));
            slotsPresentable.hide(1);
            slotsPresentable.setPlusSignVisible(false);
        } else {
            // A null or empty list hides both slots.
            slotsPresentable.hide(0);
            slotsPresentable.hide(1);
            slotsPresentable.setPlusSignVisible(false);
        }
    }


}
