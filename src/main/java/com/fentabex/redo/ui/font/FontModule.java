/*
 * Loads four fonts from the app's assets as Dagger providers, one per qualifier; the singleton
 * scope means each file is read once and then reused.
 */
package com.fentabex.redo.ui.font;

import android.content.Context;
import android.graphics.Typeface;

import javax.inject.Singleton;

public class FontModule {

  @RobotoMedium
  @Singleton
  public Typeface providesRobotoMedium(Context context) {
    return getFont(context, "roboto_medium.ttf");
  }

  @ConduitRegular
  @Singleton
  public Typeface providesConduitRegular(Context context) {
    return getFont(context, "conduititcstd_regular.otf");
  }

  @RobotoLight
  @Singleton
  public Typeface providesRobotoLight(Context context) {
    return getFont(context, "roboto_light.ttf");
  }

  @RobotoRegular
  @Singleton
  public Typeface providesRobotoRegular(Context context) {
    return getFont(context, "Roboto-Regular.ttf");
  }

  /**
   * Prepends "fonts/", so "roboto_light.ttf" becomes the asset path fonts/roboto_light.ttf;
   * Typeface.createFromAsset throws if that asset is missing.
   */
  private static Typeface getFont(Context context, String fileName) {
    return Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
  }
}
