/*
 * Runtime-retained injection qualifier that selects the Typeface FontModule loads from
 * conduititcstd_regular.otf.
 */
package com.fentabex.redo.ui.font;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ConduitRegular {
}
