/*
 * Decides whether the stored customer has enough points for a loyalty prize. A benefit is first
 * matched to a prize in the current region, and that prize's point cost is then checked.
 */
package com.fentabex.redo.utils;

import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.LoyaltyPrize;
import com.fentabex.redo.model.Customer;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LoyaltyUtils {
    private final UserPreferences userPreferences;

    @Inject
    public LoyaltyUtils(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public boolean canBeUsed(LoyaltyPrize loyaltyPrize) {
        return hasEnoughPoints(loyaltyPrize.getPoints());
    }

    private boolean hasEnoughPoints(int requiredPoints) {
        Customer customer = userPreferences.getStoredCustomer();
        // With no stored customer the result is false, and equal points count, so 100 points
        // covers a 100-point prize.
        return customer != null && customer.getPoints() >= requiredPoints;
    }

    public boolean canBeUsed(Benefit benefit) {
        if (benefit.getLoyaltyPrizeId() == null) {
            return false;
        }

        // The ids are compared as strings, so a benefit prize id of 42 matches the prize whose id
        // is "42".
        LoyaltyPrize prize = CollectionsUtils.first(userPreferences.getCurrentRegion().getPrizes(), (loyaltyPrize -> loyaltyPrize.getId().equals(benefit.getLoyaltyPrizeId().toString())));
        return prize != null && this.canBeUsed(prize);
    }
}
