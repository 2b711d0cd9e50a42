// Stand-in for com.crashlytics.android.answers.StartCheckoutEvent
// (com.crashlytics.sdk.android:answers), which no registry serves.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent {

    public StartCheckoutEvent putCurrency(Currency currency) {
        put("currency", currency);
        return this;
    }

    public StartCheckoutEvent putItemCount(int itemCount) {
        put("itemCount", itemCount);
        return this;
    }

    /**
     * Kept as the BigDecimal here, whereas Answers stores it in micros.
     */
    public StartCheckoutEvent putTotalPrice(BigDecimal totalPrice) {
        put("totalPrice", totalPrice);
        return this;
    }
}
