/*
 * Builds the restaurant profile screen from a fixed, ordered set of row kinds. The list of visible
 * rows is recomputed from restaurant, loading and error on every access, and each row's view type
 * is its enum ordinal, which onCreateViewHolder turns back into the row kind. Each holder is then
 * bound with the whole restaurant and the loading flag. Setting restaurant, loading or error does
 * not notify the RecyclerView, so the caller must send a notify call after changing them.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.ui.viewholders.profile.BenefitsViewHolder
import com.fentabex.redo.ui.viewholders.profile.CreateReviewViewHolder
import com.fentabex.redo.ui.viewholders.profile.CuisineViewHolder
import com.fentabex.redo.ui.viewholders.profile.DescriptionViewHolder
import com.fentabex.redo.ui.viewholders.profile.FeaturesViewHolder
import com.fentabex.redo.ui.viewholders.profile.LocationViewHolder
import com.fentabex.redo.ui.viewholders.profile.OpeningTimesViewHolder
import com.fentabex.redo.ui.viewholders.profile.PriceViewHolder
import com.fentabex.redo.ui.viewholders.profile.ProfileConnectionErrorViewHolder
import com.fentabex.redo.ui.viewholders.profile.QuickActionsViewHolder
import com.fentabex.redo.ui.viewholders.profile.RatingsViewHolder
import com.fentabex.redo.ui.viewholders.profile.ReportErrorViewHolder
import com.fentabex.redo.ui.viewholders.profile.RestaurantProfileViewHolder
import com.fentabex.redo.ui.viewholders.profile.ReviewViewMoreViewHolder
import com.fentabex.redo.ui.viewholders.profile.ReviewsViewHolder
import com.fentabex.redo.ui.viewholders.profile.TitleViewHolder

/**
 * The rows of the restaurant profile. While loading, the rows that have skeletons show them; once
 * loaded, rows without data to show are left out; on error only the connection error row shows.
 */
class RestaurantProfileAdapter(val listener: Listener, var restaurant: GraphQLRestaurant)
    : RecyclerView.Adapter<RestaurantProfileViewHolder>() {

    /**
     * When true, the default isShown passes every row without checking hasData, so only Reviews,
     * CreateReview and ConnectionError are left out.
     */
    var loading: Boolean = false
    /**
     * Checked before loading, so an error shows only the connection error row even while loading
     * is still true.
     */
    var error: Boolean = false

    /**
     * Not cached, so the count, the view types and the positions always follow the current fields;
     * e.g. a loaded restaurant with no benefits and no opening times drops those two rows, and
     * every later row moves up.
     */
    private val rows: List<Row>
        get() = if (error) listOf(Row.ConnectionError) else Row.values().filter { it.isShown(restaurant, loading) }

    override fun getItemCount(): Int = rows.size

    /**
     * The ordinal is the view type, so reordering the enum changes the screen order, and
     * onCreateViewHolder still finds the right row kind.
     */
    override fun getItemViewType(position: Int): Int = rows[position].ordinal

    /**
     * viewType is always an ordinal that getItemViewType produced.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantProfileViewHolder =
            Row.values()[viewType].createViewHolder(parent, listener)

    override fun onBindViewHolder(holder: RestaurantProfileViewHolder, position: Int) {
        // The position is not passed on; which part of the restaurant a holder draws depends only
        // on the holder's class.
        holder.bind(restaurant, loading)
    }

    override fun onViewAttachedToWindow(holder: RestaurantProfileViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Passes the attach on to the holder after the adapter's own handling.
        holder.onViewAttachedToWindow()
    }

    /**
     * Entry order is the order of the rows on screen.
     */
    private enum class Row {
        Title {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = TitleViewHolder(parent)
        },
        Ratings {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = RatingsViewHolder(parent)
            // All three ratings must be present; if any one of them is null, the row is hidden.
            override fun hasData(restaurant: GraphQLRestaurant) = restaurant.numericServiceRating != null
                    && restaurant.numericFoodRating != null && restaurant.numericAmbientRating != null
        },
        QuickActions {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = QuickActionsViewHolder(parent, listener)
        },
        Benefits {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = BenefitsViewHolder(parent, listener)
            override fun hasData(restaurant: GraphQLRestaurant) = restaurant.benefits.isNotEmpty()
        },
        Cuisine {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = CuisineViewHolder(parent, listener)
            // Either one of the two is enough to show the row.
            override fun hasData(restaurant: GraphQLRestaurant) = restaurant.primaryCuisine != null || restaurant.menu != null
        },
        Location {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = LocationViewHolder(parent, listener)
            override fun hasData(restaurant: GraphQLRestaurant) = restaurant.location != null || restaurant.address != null
        },
        OpeningTimes {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = OpeningTimesViewHolder(parent)
            override fun hasData(restaurant: GraphQLRestaurant) = restaurant.openingTimes != null
        },
        Price {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = PriceViewHolder(parent)
            override fun hasData(restaurant: GraphQLRestaurant) = restaurant.pricing != null
                    || restaurant.priceRange != null || restaurant.paymentMethods != null
        },
        Features {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = FeaturesViewHolder(parent, listener)
            // A null features value gives null from the safe call, and the == true comparison
            // turns that into false. A map whose values are all null also hides the row.
            override fun hasData(restaurant: GraphQLRestaurant) = restaurant.features?.any { it.value != null } == true
        },
        Description {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = DescriptionViewHolder(parent, listener)
            override fun hasData(restaurant: GraphQLRestaurant) = !restaurant.description.isNullOrBlank()
        },
        Reviews {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = ReviewsViewHolder(parent)
            // This row has no skeleton: it would show "no reviews" while loading.
            override fun isShown(restaurant: GraphQLRestaurant, loading: Boolean) = !loading
        },
        ReviewViewMore {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = ReviewViewMoreViewHolder(parent, listener)
            // Shown only when some reviews are not in the loaded list; e.g. count 12 with 3 listed
            // shows it, and count 3 with 3 listed hides it.
            override fun hasData(restaurant: GraphQLRestaurant) = restaurant.reviews.count > restaurant.reviews.list.size
        },
        CreateReview {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = CreateReviewViewHolder(parent, listener)
            // Like Reviews, it never appears while loading and ignores hasData.
            override fun isShown(restaurant: GraphQLRestaurant, loading: Boolean) = !loading
        },
        ReportError {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = ReportErrorViewHolder(parent, listener)
        },
        ConnectionError {
            override fun createViewHolder(parent: ViewGroup, listener: Listener) = ProfileConnectionErrorViewHolder(parent, listener)
            // The filter never passes this row; it appears only through the error branch of rows.
            override fun isShown(restaurant: GraphQLRestaurant, loading: Boolean) = false
        };

        abstract fun createViewHolder(parent: ViewGroup, listener: Listener): RestaurantProfileViewHolder

        /**
         * Whether the loaded restaurant has something for this row.
         */
        open fun hasData(restaurant: GraphQLRestaurant) = true

        /**
         * Example: with loading true, the result is true without calling hasData; once loaded, it
         * is exactly hasData.
         */
        open fun isShown(restaurant: GraphQLRestaurant, loading: Boolean) = loading || hasData(restaurant)
    }

    /**
     * One object satisfies every row's listener, so onCreateViewHolder can hand the same listener
     * to any row.
     */
    interface Listener : BenefitsViewHolder.Listener, CreateReviewViewHolder.Listener, CuisineViewHolder.Listener,
            DescriptionViewHolder.Listener, FeaturesViewHolder.Listener, LocationViewHolder.Listener,
            ProfileConnectionErrorViewHolder.Listener, QuickActionsViewHolder.Listener, ReportErrorViewHolder.Listener,
            ReviewViewMoreViewHolder.Listener
}
