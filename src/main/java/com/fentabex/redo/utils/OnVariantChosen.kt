/*
 * Declares an empty class with no members or behavior.
 */
package com.fentabex.redo.utils

class OnVariantChosen
