/*
 * Models the booking flow as an ordered series of steps. Each step supplies a new fragment for its
 * screen and sends a BookingPresenter back to the step before it. Checkout picks its previous step
 * from the presenter's state.
 */
package com.fentabex.redo.activity

import com.fentabex.redo.fragment.BookingBenefitFragment
import com.fentabex.redo.fragment.BookingCheckoutFragment
import com.fentabex.redo.fragment.BookingDateFragment
import com.fentabex.redo.fragment.BookingDinersFragment
import com.fentabex.redo.fragment.BookingHourFragment

enum class BookingStep {
    Diners {
        // Enum constants are singletons, so each access builds a new fragment, which the booking
        // screen keeps as its own.
        override val fragment: StepFragment<*> get() = BookingDinersFragment()
    },
    Date {
        override val fragment: StepFragment<*> get() = BookingDateFragment()

        override fun moveToPreviousStep(presenter: BookingPresenter) = presenter.moveToDiners()
    },
    Hour {
        override val fragment: StepFragment<*> get() = BookingHourFragment()

        override fun moveToPreviousStep(presenter: BookingPresenter) = presenter.moveToDate()
    },
    Benefit {
        override val fragment: StepFragment<*> get() = BookingBenefitFragment()

        override fun moveToPreviousStep(presenter: BookingPresenter) = presenter.moveToHour()
    },
    Checkout {
        override val fragment: StepFragment<*> get() = BookingCheckoutFragment()

        override fun moveToPreviousStep(presenter: BookingPresenter) {
            // With no benefit in the presenter's state, going back from Checkout lands on Hour
            // instead of Benefit.
            if (presenter.state.benefit != null) presenter.moveToBenefit() else presenter.moveToHour()
        }
    };

    abstract val fragment: StepFragment<*>

    /**
     * Diners is the only step without an override, so going back from the first step does nothing
     * here.
     */
    open fun moveToPreviousStep(presenter: BookingPresenter) {
        // Do nothing
    }
}
