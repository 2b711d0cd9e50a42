/*
 * Empty module class; its module adapter supplies the FontModule include.
 */
package com.fentabex.redo.ui;

public final class UIModule {
}
