package com.fentabex.redo.booking;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.data.api.response.Coupon;
import com.fentabex.redo.fragment.GrantedCouponsAdapter;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The coupons tab lists the user's coupons (Android_GetMyCoupons_V1 merged with the local
 * ones); a guest sees the local ones, without those older than 24 hours.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class MyCouponsTest extends BookingTestCase {

    /** The visible list of the coupons tab (the one with GrantedCouponsAdapter). */
    private static RecyclerView couponList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof GrantedCouponsAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = couponList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the coupons tab shows its list with rows, and returns how many coupons it lists and their texts. */
    private static List<String> shownCoupons(MainActivity main, int[] count) {
        List<List<String>> texts = new ArrayList<>();
        waitUntil(() -> {
            RecyclerView list = couponList(main.getWindow().getDecorView());
            if (list == null || list.getChildCount() == 0) {
                return false;
            }
            count[0] = list.getAdapter().getItemCount();
            texts.clear();
            texts.add(texts(list));
            return true;
        });
        return texts.get(0);
    }

    @Test
    public void theListShowsTheUsersCoupon() {
        userPreferences().storeLoginToken(SEED_TOKEN);
        Coupon coupon = redeemIlBallo("Ana Garcia", "user@redo.test");

        MainActivity main = openTab(R.id.coupons);
        int[] count = new int[1];
        List<String> texts = shownCoupons(main, count);
        // The coupon comes back from the backend and also sits in the local store: it is listed once.
        assertEquals(1, count[0]);
        assertTrue(texts.toString(), texts.contains("Il Ballo del Mattone"));
        assertTrue(texts.toString(), texts.contains(coupon.getBenefit().getTitle()));
    }

    @Test
    public void aGuestSeesTheLocalCouponsButNotTheOldOnes() {
        Coupon coupon = redeemIlBallo("Marta Suarez", "marta@example.com");
        // A coupon taken three days ago is still stored.
        userPreferences().storeCoupon(new Coupon(LocalDate.now().minusDays(3).toString(), 2, "old-secure-id",
                "granted", coupon.getBenefit(), "OLD123", coupon.getRestaurant()));

        MainActivity main = openTab(R.id.coupons);
        int[] count = new int[1];
        List<String> texts = shownCoupons(main, count);
        assertEquals(1, count[0]);
        assertTrue(texts.toString(), texts.contains("Il Ballo del Mattone"));
    }
}
