/*
 * Feedback dialog that collects negative reasons as checkboxes plus a free-text answer and hands
 * them to a listener, along with the LoveSeekerAnswer given at creation. Checking any box reveals
 * the text field and moves the bottom separator below it. The OK button is enabled only while the
 * field is visible and holds more than MIN_ANSWER_TEXT_TEXT characters. Dependencies are injected
 * in onAttach so onCreate can log the screen view; views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.fentabex.redo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.ui.view.LoveSeekerView;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.RelativeLayoutParamsBuilder;

import java.util.List;

import javax.inject.Inject;

public class LoveSeekerDialogFragment extends AppCompatDialogFragment implements TextWatcher, CompoundButton.OnCheckedChangeListener {

    /**
     * This is a strict lower bound: an answer of 4 characters keeps OK disabled and one of 5
     * enables it.
     */
    public static final int MIN_ANSWER_TEXT_TEXT = 4;
    private static final String SCREEN_NAME = "LOVE_SEEKER";
    @BindViews({R.id.errors, R.id.hardToUse, R.id.reservationProblems}) List<CheckBox> checkBoxes;
    @BindView(R.id.ok) View okButton;
    @BindView(R.id.text) EditText text;
    @BindView(R.id.bottomSeparator) View bottomSeparator;

    @Inject TrackingUtils trackingUtils;

    private Unbinder unbinder;
    private LoveSeekerDialogFragmentListener listener;
    /**
     * Passed back unchanged to the listener in onSend.
     */
    private LoveSeekerView.LoveSeekerAnswer loveSeekerAnswer;

    public static LoveSeekerDialogFragment newInstance(LoveSeekerView.LoveSeekerAnswer loveSeekerAnswer) {
        LoveSeekerDialogFragment dialogFragment = new LoveSeekerDialogFragment();
        dialogFragment.setStyle(STYLE_NO_TITLE, 0);
        dialogFragment.setLoveSeekerAnswer(loveSeekerAnswer);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackingUtils.trackView(SCREEN_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_love_seeker, container, false);
        unbinder = ButterKnife.bind(this, root);
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener(this);
        }
        text.addTextChangedListener(this);

        setupSoftInputOnFocusChange(text);
        return root;
    }

    private void setupSoftInputOnFocusChange(EditText text) {
        // Showing the keyboard is posted rather than done at once, so it runs after the focus
        // change has been handled.
        final Runnable runnable = () -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(text, 0);
            }
        };
        text.setOnFocusChangeListener((target, focused) -> {
            if (focused) {
                target.post(runnable);
            } else {
                // Cancels a show that is still pending, so the keyboard does not pop up after it
                // has been hidden.
                target.removeCallbacks(runnable);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
                }
            }
        });

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Injection here comes before onCreate in the fragment lifecycle, which is what lets
        // onCreate use trackingUtils.
        RedoApplication.get(context).inject(this);
    }

    @Override public void onDestroyView() {
        // The watcher is removed before unbind because unbind sets text to null.
        text.removeTextChangedListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Visibility follows whether any box is checked, not just the one that changed, so
        // unchecking one of two checked boxes keeps the field shown.
        boolean anyChecked = CollectionsUtils.any(checkBoxes, CompoundButton::isChecked);
        text.setVisibility(anyChecked ? View.VISIBLE : View.GONE);
        // Focus is requested only when a box is checked; that focus change is what triggers the
        // posted keyboard.
        if (isChecked) {
            text.requestFocus();
        }
        updateOkButtonState();
        // The separator sits below the text field when the field is shown, and otherwise below the
        // last checkbox, which is reservationProblems in the binding order.
        bottomSeparator.setLayoutParams(RelativeLayoutParamsBuilder.fromWithMargin(bottomSeparator)
                .below(anyChecked ? text : checkBoxes.get(checkBoxes.size() - 1))
                .build());

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on every edit so the OK button state keeps up with the text length.
        updateOkButtonState();
    }

    private void updateOkButtonState() {
        // Visibility stands in for "some reason is checked", because onCheckedChanged hides the
        // field when none is.
        final boolean hasText = (text.getVisibility() == View.VISIBLE);
        final boolean longAnswer = text.getText().length() > MIN_ANSWER_TEXT_TEXT;
        okButton.setEnabled(hasText && longAnswer);
    }

    @OnClick(R.id.ok)
    void onOk(View view) {
        // Without a listener the tap does nothing and the dialog stays open.
        if (listener != null) {
            // Checked boxes map to their reasons and unchecked ones to null, so the reasons keep
            // checkbox order: errors, hard to use, reservation problems.
            List<NegativeReason> negativeReasons = CollectionsUtils.mapFilteringNull(checkBoxes,
                    box -> box.isChecked() ? NegativeReason.valueOf(box.getId()) : null);
            listener.onSend(this, negativeReasons, loveSeekerAnswer, text.getText().toString());
            dismiss();
        }
    }

    @OnClick(R.id.cancel)
    void onCancel() {
        if (listener != null) {
            listener.onCancel(this);
            dismiss();
        }
    }

    public void setListener(LoveSeekerDialogFragmentListener listener) {
        this.listener = listener;
    }

    public void setLoveSeekerAnswer(LoveSeekerView.LoveSeekerAnswer loveSeekerAnswer) {
        this.loveSeekerAnswer = loveSeekerAnswer;
    }

    public enum NegativeReason {
        ERRORS,
        HARD_TO_USE,
        RESERVATION_PROBLEMS;

        /**
         * Any id other than errors and hardToUse, unknown ids included, maps to
         * RESERVATION_PROBLEMS. This overloads the enum's built-in valueOf(String).
         */
        public static NegativeReason valueOf(int id) {
            switch (id) {
                case R.id.errors:
                    return ERRORS;
                case R.id.hardToUse:
                    return HARD_TO_USE;
                default:
                    return RESERVATION_PROBLEMS;
            }
        }
    }

    public interface LoveSeekerDialogFragmentListener {
        void onSend(LoveSeekerDialogFragment dialogFragment, List<NegativeReason> negativeReasons,
                    LoveSeekerView.LoveSeekerAnswer loveSeekerAnswer, String answerText);

        void onCancel(LoveSeekerDialogFragment dialogFragment);
    }
}
