/*
 * Asks the user whether they enjoy the app, using a layout with a ViewSwitcher and several answer
 * buttons whose clicks ButterKnife routes to the handlers below. A positive answer tells the
 * listener and moves the switcher to its next child. A neutral or negative answer builds a
 * LoveSeekerDialogFragment for that answer and asks the listener to show it. The not-now and rate
 * buttons only report to the listener. Each callback checks for a null listener, so the view works
 * before setListener is called.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentabex.redo.R;
import com.fentabex.redo.fragment.LoveSeekerDialogFragment;

/**
 * LoveSeekerView is used to display a dialog to the user asking if he is
 * enjoying the app. After that, it redirects the user to Google Play to review
 * the app, or to a internal dialog collecting feedback from him.
 */
public class LoveSeekerView extends LinearLayout {


	/**
	 * The same listener also receives the dialog fragment's callbacks, because LoveSeekerListener
	 * extends that fragment's listener interface.
	 */
	public void setListener(LoveSeekerListener listener) {
		this.listener = listener;
	}

	/**
	 * Implementations show the feedback dialog, open the store rating and dismiss this view; each
	 * dismiss or rate call passes in the view.
	 */
	public interface LoveSeekerListener extends LoveSeekerDialogFragment.LoveSeekerDialogFragmentListener {

		void onSelectedPositive();

		void showDialog(LoveSeekerDialogFragment dialog, LoveSeekerAnswer answer);

		void onRateOnPlayStore(LoveSeekerView loveSeekerView);

		void onDismiss(LoveSeekerView loveSeekerView);
	}

	public enum LoveSeekerAnswer {
		SO_SO,
		NO,
		YES
	}

	@BindView(R.id.viewSwitcher) ViewSwitcher viewSwitcher;

	private LoveSeekerListener listener;

	public LoveSeekerView(Context context) {
		super(context);
		init(context);
	}

	public LoveSeekerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoveSeekerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.love_seeker, this, true);
		// Besides the ViewSwitcher field, binding also connects the @OnClick methods to their
		// button ids.
		ButterKnife.bind(this, this);
	}

	@OnClick(R.id.positiveButton)
	public void onPositive() {
		if (listener != null) {
			listener.onSelectedPositive();
		}
		// The switcher advances whether or not a listener is set.
		viewSwitcher.showNext();
	}

	@OnClick({R.id.neutralButton, R.id.negativeButton})
	public void onNegative(View button) {
		if (listener != null) {
			LoveSeekerAnswer loveSeekerAnswer;

			// Only the two ids in the annotation reach this handler, so any id other than the
			// neutral button's is the negative button.
			if (button.getId() == R.id.neutralButton) {
				loveSeekerAnswer = LoveSeekerAnswer.SO_SO;
			} else {
				loveSeekerAnswer = LoveSeekerAnswer.NO;
			}

			LoveSeekerDialogFragment dialogFragment = LoveSeekerDialogFragment.newInstance
					(loveSeekerAnswer);
			// The fragment gets the listener before it is shown, so its answers reach the same
			// object.
			dialogFragment.setListener(listener);
			listener.showDialog(dialogFragment, loveSeekerAnswer);
		}
	}

	@OnClick(R.id.notNowButton)
	public void onNotNow() {
		if (listener != null) {
			listener.onDismiss(this);
		}
	}

	@OnClick(R.id.rateButton)
	public void onRate() {
		if (listener != null) {
			listener.onRateOnPlayStore(this);
		}
	}

}
