/*
 * Abstract fragment base whose subclasses must accept BookingActivity state updates.
 */
package com.fentabex.redo.activity

import com.fentabex.redo.fragment.base.BaseInteractiveFragment

abstract class StepFragment<T> : BaseInteractiveFragment<T>() {

    abstract fun updateState(state: BookingActivity.State)
}
