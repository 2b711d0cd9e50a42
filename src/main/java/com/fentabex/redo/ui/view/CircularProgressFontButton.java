/*
 * A loading button from the circular-progress library that takes its typeface from XML and
 * switches between normal, progress and done states. init injects a FontManager, reads the font
 * name from attribute index 0 of the FontButton styleable and looks up the Typeface. In edit mode
 * both injection and font lookup are skipped, so the default typeface stays. The morph methods
 * wrap the library's animations and set the background each state needs.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.ui.font.FontManager;

import javax.inject.Inject;

public class CircularProgressFontButton extends CircularProgressButton {
	@Inject FontManager fontManager;

	public CircularProgressFontButton(Context context) {
		super(context);
		init(context, null, 0);
	}
	public CircularProgressFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	public CircularProgressFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public void init(Context context, AttributeSet attrs, int defStyleAttr) {
		if (!isInEditMode()) {
			// The font lookup below needs fontManager, so injection has to come first.
			RedoApplication.get(context).inject(this);

			TypedArray a = getContext().obtainStyledAttributes(
					attrs, R.styleable.FontButton, defStyleAttr, 0
			);

			// Without a font attribute the button keeps whatever typeface the parent class set.
			if (a.hasValue(0)) {
				String fontName = a.getString(0);

				Typeface typeface = fontManager.get(fontName);
				setTypeface(typeface);
			}

			a.recycle();
		}
	}

	public void morphToNormal() {
		// The teal background is restored before reverting, undoing the transparent background set
		// in morphToProgress.
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tealish));
		revertAnimation();
	}

	public void morphToSuccess() {
		// The apply drawable is decoded into a new Bitmap on every call and shown when the loading
		// animation finishes.
		doneLoadingAnimation(1,
				BitmapFactory.decodeResource(getContext().getResources(), R.drawable.apply));
	}

	public void morphToProgress() {
		// The background turns transparent before the progress animation starts, so only the
		// animation shows.
		setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
		startAnimation();
	}
}
