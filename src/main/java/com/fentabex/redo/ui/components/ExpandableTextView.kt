package com.fentabex.redo.ui.components

import android.content.Context
import android.util.AttributeSet

/**
 * The app's expandable text, inflated from layouts under this name; the behaviour is the
 * at.blogc library view's.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : at.blogc.android.views.ExpandableTextView(context, attrs, defStyleAttr)
