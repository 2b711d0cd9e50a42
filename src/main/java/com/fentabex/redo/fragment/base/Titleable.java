/*
 * Contract for a component that supplies a styled title as a SpannableString.
 */
package com.fentabex.redo.fragment.base;

import android.text.SpannableString;

public interface Titleable {

    SpannableString getTitle();

}
