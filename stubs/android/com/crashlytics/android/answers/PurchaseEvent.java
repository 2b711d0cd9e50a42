// Stand-in for com.crashlytics.android.answers.PurchaseEvent (com.crashlytics.sdk.android:answers),
// which no registry serves.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent extends AnswersEvent {

    public PurchaseEvent putCurrency(Currency currency) {
        put("currency", currency);
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        put("itemId", itemId);
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        put("itemName", itemName);
        return this;
    }

    public PurchaseEvent putItemType(String itemType) {
        put("itemType", itemType);
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        put("success", success);
        return this;
    }

    /**
     * This stub keeps the BigDecimal as given, whereas Answers stores the price converted to
     * micros as a long.
     */
    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        put("itemPrice", itemPrice);
        return this;
    }
}
