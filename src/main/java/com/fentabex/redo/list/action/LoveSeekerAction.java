/*
 * Immutable action carrying a text, the chosen answer and a list of negative reasons. The list is
 * stored as given, so changes the caller makes to it afterwards show through the getter.
 */
package com.fentabex.redo.list.action;

import com.fentabex.redo.fragment.LoveSeekerDialogFragment;
import com.fentabex.redo.ui.view.LoveSeekerView;

import java.util.List;

public class LoveSeekerAction implements Action {

    private final String text;
    private final LoveSeekerView.LoveSeekerAnswer answer;
    private final List<LoveSeekerDialogFragment.NegativeReason> negativeReasons;

    public LoveSeekerAction(String text, LoveSeekerView.LoveSeekerAnswer answer, List<LoveSeekerDialogFragment.NegativeReason> negativeReasons) {
        this.text = text;
        this.answer = answer;
        this.negativeReasons = negativeReasons;
    }

    public String getText() {
        return text;
    }

    public LoveSeekerView.LoveSeekerAnswer getAnswer() {
        return answer;
    }

    public List<LoveSeekerDialogFragment.NegativeReason> getNegativeReasons() {
        return negativeReasons;
    }
}
