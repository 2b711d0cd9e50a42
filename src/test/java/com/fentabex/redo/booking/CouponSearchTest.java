package com.fentabex.redo.booking;

import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.SearchCouponsActivity;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalTime;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The coupon search (Android_SearchRestaurants_V8 with the coupon defaults) lists only
 * restaurants with coupon benefits, under its filter row.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class CouponSearchTest extends BookingTestCase {

    @Test
    public void listsOnlyRestaurantsWithCoupons() {
        SearchCouponsActivity search = open(SearchCouponsActivity.class,
                SearchCouponsActivity.Companion.newIntent(context(), Collections.emptyList()));
        waitUntil(() -> search.getPresenter().getState().getLoaded());
        assertFalse(search.getPresenter().getState().getError());

        List<GraphQLRestaurant> restaurants = search.getPresenter().getState().getRestaurants();
        // The search asks for coupons from now to the end of the night; in the afternoon the seeded
        // coupons of Il Ballo (weekdays), Mar Azul and Taquería Roja (every day) run until 23:00.
        int hour = LocalTime.now().getHour();
        if (hour >= 13 && hour < 20) {
            assertTrue(restaurants.stream().anyMatch(r -> r.getId().equals("mar-azul-recoleta")));
        }
        for (GraphQLRestaurant restaurant : restaurants) {
            assertTrue(restaurant.getId(), restaurant.getHasCoupons());
        }
        assertFalse(restaurants.stream().anyMatch(r -> r.getId().equals("verde-vivo-palermo") || r.getId().equals("la-cabrera-palermo")));

        // The filter row offers near me, zones, price and food.
        RecyclerView filters = BookingScreens.list(search, R.id.filter_recycler_view);
        assertEquals(4, filters.getAdapter().getItemCount());
        for (String chip : new String[] {"Near me", "Zones", "Price", "Food"}) {
            assertTrue(chip, rowWith(filters, chip) != null);
        }
    }
}
