/*
 * An ImageView that reports its measured height as its baseline, so a baseline-aligned parent
 * lines up its bottom edge with the text baselines of its siblings.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaselineImageView extends ImageView {
	public BaselineImageView(Context context) {
		super(context);
	}

	public BaselineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaselineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override public int getBaseline() {
		// Before the first measure pass the measured height, and so the baseline, is 0.
		return getMeasuredHeight();
	}
}
