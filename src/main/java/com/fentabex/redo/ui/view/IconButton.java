/*
 * A Button that draws an optional icon to the left of its text and centers the icon and text
 * together. init reads the drawable from styleable index 1 and the gap in pixels from index 0,
 * except in edit mode. onDraw shifts the whole canvas right by half the icon-plus-gap width, draws
 * the normal text, and then places the icon left of the measured text.
 */
package com.fentabex.redo.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.fentabex.redo.R;

public class IconButton extends Button {

	private int iconPadding;
	private Drawable drawable;

	public IconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public IconButton(Context context) {
		// This constructor skips init, so the button has no icon, a gap of 0 and an offset of 0.
		super(context);
	}

	private void init(AttributeSet attrs, int defStyle) {
		if (!isInEditMode()) {
			final TypedArray a = getContext().obtainStyledAttributes(
					attrs, R.styleable.IconButton, defStyle, 0
			);

			if (a.hasValue(1)) {
				drawable = a.getDrawable(1);
			}

			if (a.hasValue(0)) {
				iconPadding = a.getDimensionPixelSize(
						0,
						0
				);
			}

			a.recycle();
		}
	}

	@SuppressLint("DrawAllocation") @Override protected void onDraw(Canvas canvas) {
		// Shift the content right so icon and text are centered together
		int offset = (((drawable == null) ? 0 : drawable.getIntrinsicWidth()) + iconPadding) / 2;
		// Saving the canvas here and restoring it below keeps the translation from leaking into
		// later drawing.
		canvas.save();
		canvas.translate(offset, 0);
		super.onDraw(canvas);

		// The width is measured for the whole text as one line, with the button's paint.
		float textWidth = getPaint().measureText(getText().toString());
		if (drawable != null) {
			// The view is 200 wide and the text 100 wide, so the text starts at 50 and the icon at
			// 50 - 24 - 8 = 18. With the offset of 16 that becomes 34 to 58, then the 8 gap, then
			// the text from 66 to 166, a block centered on 100.
			int left = (int) ((getWidth() - textWidth) / 2 - drawable.getIntrinsicWidth()
					- iconPadding
			);
			// The icon is centered vertically using its intrinsic height.
			int top = (getHeight() - drawable.getIntrinsicHeight()) / 2;
			drawable.setBounds(
					new Rect(
							left,
							top,
							left + drawable.getIntrinsicWidth(),
							top + drawable.getIntrinsicHeight()
					)
			);
			drawable.draw(canvas);
		}

		canvas.restore();
	}
}
