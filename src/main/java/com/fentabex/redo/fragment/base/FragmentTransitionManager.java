/*
 * Takes a fragment transaction with the outgoing and incoming fragments and returns the
 * transaction configured for that switch.
 */
package com.fentabex.redo.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public interface FragmentTransitionManager {
    FragmentTransaction prepareTransition(FragmentTransaction fragmentTransaction, Fragment fromFragment, Fragment toFragment);
}
