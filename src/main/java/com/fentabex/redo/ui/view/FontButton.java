/*
 * A Button whose typeface comes from XML. init injects the FontManager and reads the font name at
 * index 0 of the FontButton styleable, then applies the Typeface returned for that name. In edit
 * mode nothing happens past the parent constructor, so the default typeface stays.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.ui.font.FontManager;

import javax.inject.Inject;

public class FontButton extends Button {

	@Inject FontManager fontManager;

	public FontButton(Context context) {
		super(context);
		init(context, null, 0);
	}
	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public void init(Context context, AttributeSet attrs, int defStyleAttr) {
		if (!isInEditMode()) {
			// Injection must come before fontManager.get below, which would otherwise hit a null
			// field.
			RedoApplication.get(context).inject(this);

			TypedArray a = getContext().obtainStyledAttributes(
					attrs, R.styleable.FontButton, defStyleAttr, 0
			);

			// The typeface is replaced only when the XML sets a font; otherwise the default is
			// kept.
			if (a.hasValue(0)) {
				String fontName = a.getString(0);

				Typeface typeface = fontManager.get(fontName);
				setTypeface(typeface);
			}

			a.recycle();
		}
	}

}
