/*
 * An AppCompatTextView that takes its typeface and elevation from XML. After injecting the
 * FontManager, init reads the FontTextView styleable: index 0 names a font looked up through
 * FontManager, and index 1 is an elevation dimension. Both are applied only when present, and
 * neither is applied in edit mode.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.ui.font.FontManager;

import javax.inject.Inject;

public class FontTextView extends AppCompatTextView {

	@Inject FontManager fontManager;

	public FontTextView(Context context) {
		super(context);
		init(context, null, 0);
	}
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public void init(Context context, AttributeSet attrs, int defStyleAttr) {
		if (!isInEditMode()) {
			// fontManager is null until this injection, so the lookup below depends on this order.
			RedoApplication.get(context).inject(this);

			TypedArray a = getContext().obtainStyledAttributes(
					attrs, R.styleable.FontTextView, defStyleAttr, 0
			);

			// The finally block recycles the TypedArray even if the font lookup or setTypeface
			// throws.
			try {
				if (a.hasValue(0)) {
					String fontName = a.getString(0);

					Typeface typeface = fontManager.get(fontName);
					setTypeface(typeface);
				}

				if (a.hasValue(1)) {
					// getDimension converts to pixels as a float: 4dp at density 2 gives 8.0.
					float elevation = a.getDimension(1, 0);
					// ViewCompat applies the elevation only on platform versions that support it.
					ViewCompat.setElevation(this, elevation);
				}
			} finally {
				a.recycle();
			}
		}
	}
}
