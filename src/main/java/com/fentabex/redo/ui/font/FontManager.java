/*
 * Collects the four injected typefaces into one map keyed by their qualifier names, so code can
 * pick a font by a string at runtime instead of by a qualifier at injection time.
 */
package com.fentabex.redo.ui.font;

import android.graphics.Typeface;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FontManager {

  public static final String NATIVE_PREFIX = "Roboto";

  private final HashMap<String, Typeface> map = new HashMap<>();

  @Inject
  public FontManager(@RobotoMedium Typeface robotoMedium,
      @ConduitRegular Typeface conduitRegular,
      @RobotoLight Typeface robotoLight,
      @RobotoRegular Typeface robotoRegular) {
    map.put("RobotoMedium", robotoMedium);
    map.put("ConduitRegular", conduitRegular);
    map.put("RobotoLight", robotoLight);
    map.put("RobotoRegular", robotoRegular);
  }

  /**
   * Lookup is exact and case-sensitive: "RobotoLight" matches, but "robotolight" returns null.
   */
  public Typeface get(String name) {
    return map.get(name);
  }

  public boolean hasFont(String name) {
    return map.containsKey(name);
  }
}
