/*
 * Fragment action that also configures the transaction switching to its fragment.
 */
package com.fentabex.redo.list.action;

import com.fentabex.redo.fragment.base.FragmentTransitionManager;

public interface FragmentActionWithTransition extends FragmentTransitionManager, FragmentAction {

}
