/*
 * Builds the singleton's brand title once, styling all of "FENTABEX" with the ConduitRegular
 * typeface at 1.1 times normal size; every caller gets the same SpannableString.
 */
package com.fentabex.redo.ui.utils;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;

import com.fentabex.redo.ui.font.ConduitRegular;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TitleUtils {

  private final SpannableString title;

  public SpannableString getTitle() {
    return title;
  }

  @Inject
  public TitleUtils(@ConduitRegular Typeface typeface) {
    title = new SpannableString("FENTABEX");

    for (MetricAffectingSpan span : Arrays.asList(new TypefaceSpan(typeface), new RelativeSizeSpan(1.1f))) {
      // Each span covers indexes 0 to 8, the whole word, and EXCLUSIVE_EXCLUSIVE leaves text later
      // inserted at either edge unstyled.
      title.setSpan(span, 0, "FENTABEX".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }
}
