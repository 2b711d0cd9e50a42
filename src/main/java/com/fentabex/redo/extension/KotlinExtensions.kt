/*
 * Small helpers for count suffixes, enum neighbours, null-or-empty lists, normalized string
 * comparison and ImageView tinting.
 */
package com.fentabex.redo.extension

import android.graphics.PorterDuff
import android.widget.ImageView

import com.fentabex.redo.utils.StringUtils

/**
 * e.g. "Table".plusNumber(2) gives "Table +2"; 0 leaves the string unchanged.
 */
fun String.plusNumber(num: Int): String {
    return if (num != 0) this + " +" + num else this
}

/**
 * Gives null after the last constant rather than wrapping around.
 */
private inline fun <reified T : Enum<T>> T.next(): T? {
    return enumValues<T>().getOrNull(ordinal + 1)
}

/**
 * Gives null before the first constant.
 */
private inline fun <reified T : Enum<T>> T.previous(): T? {
    return enumValues<T>().getOrNull(ordinal - 1)
}

fun List<Any>?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()

fun String.normalized(): String = StringUtils.normalize(this).lowercase()
fun String.normalizedEquals(anotherString: String) = this.normalized() == anotherString.normalized()

/**
 * color is a resource id; SRC_IN replaces the image colours and keeps its alpha.
 */
fun ImageView.changeImageColor(color: Int) {
    setColorFilter(context.getCompatColor(color), PorterDuff.Mode.SRC_IN)
}
