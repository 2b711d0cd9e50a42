/*
 * Holds the root providers of the application's object graph. It returns the application under
 * both the Application and Context keys, returns the bus handed in at construction, and builds
 * singletons for default preferences, JSON mapping, image loading, device helpers and date logic.
 * The constructor captures the application and the bus. Each @Provides method either returns one
 * of them, builds its object from the Context binding (the application), or for RedoDateLogic
 * combines UserPreferences with that bus. Every provider is @Singleton, so within one graph each
 * method runs at most once and later requests get the cached result.
 */
package com.fentabex.redo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.data.DataModule;
import com.fentabex.redo.data.api.ApiModule;
import com.fentabex.redo.data.config.ConfigModule;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.ui.UIModule;
import com.fentabex.redo.utils.ComplexPreferences;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The root of the object graph, built once by RedoApplication. It binds the application, its bus
 * and the framework and library objects nothing else provides, and includes the other modules.
 *
 * Dagger 1 reads none of this at run time: RedoModule$$ModuleAdapter is what the graph uses, so a
 * change here (a provider, an include, an injected class) must be made there too. Its INJECTS list
 * names every class passed to RedoApplication.inject, as the injects below do.
 */
@Module(
    includes = {
        ApiModule.class,
        ConfigModule.class,
        UIModule.class,
    },
    injects = {
        // RedoApplication and the trackers it injects (RedoApplication.initTrackers).
        com.fentabex.redo.RedoApplication.class,
        com.fentabex.redo.trackers.BugsnagTracker.class,
        com.fentabex.redo.trackers.BreadcrumbsTracker.class,
        com.fentabex.redo.trackers.CrashlyticsTracker.class,
        com.fentabex.redo.trackers.AmplitudeTracker.class,
        com.fentabex.redo.trackers.LoveSeekerTracker.class,
        com.fentabex.redo.trackers.FacebookTracker.class,
        com.fentabex.redo.trackers.TuneTracker.class,
        com.fentabex.redo.tracking.BranchTracker.class,
        com.fentabex.redo.tracking.FabricTracker.class,
        com.fentabex.redo.trackers.KahunaTracker.class,
        // Activities: BaseActivity injects each concrete subclass.
        com.fentabex.redo.activity.BookingActivity.class,
        com.fentabex.redo.activity.CollectionActivity.class,
        com.fentabex.redo.activity.CouponDetailActivity.class,
        com.fentabex.redo.activity.CouponRedeemActivity.class,
        com.fentabex.redo.activity.ForgotPasswordActivity.class,
        com.fentabex.redo.activity.ListOfCollectionsActivity.class,
        com.fentabex.redo.activity.LoginActivity.class,
        com.fentabex.redo.activity.LoyaltyActivity.class,
        com.fentabex.redo.activity.LoyaltyAuditsActivity.class,
        com.fentabex.redo.activity.LoyaltyPrizeExpandedActivity.class,
        com.fentabex.redo.activity.MainActivity.class,
        com.fentabex.redo.activity.MenuGalleryActivity.class,
        com.fentabex.redo.activity.OnboardingActivity.class,
        com.fentabex.redo.activity.ProfileActivity.class,
        com.fentabex.redo.activity.RegisterActivity.class,
        com.fentabex.redo.activity.ReservationActivity.class,
        com.fentabex.redo.activity.RestaurantGalleryActivity.class,
        com.fentabex.redo.activity.RestaurantGalleryDetailActivity.class,
        com.fentabex.redo.activity.ReviewActivity.class,
        com.fentabex.redo.activity.SearchActivity.class,
        com.fentabex.redo.activity.SearchCouponsActivity.class,
        com.fentabex.redo.activity.ThanksActivity.class,
        // Fragments and dialogs (BaseInteractiveDialogFragment and FilterFacetFragment inject each subclass).
        com.fentabex.redo.fragment.DuplicatedTransactionFragment.class,
        com.fentabex.redo.fragment.MigrationAlertFragment.class,
        com.fentabex.redo.utils.OutOfRegionDialog.class,
        com.fentabex.redo.fragment.filter.FilterAvailabilityFragment.class,
        com.fentabex.redo.fragment.filter.FilterCuisineFragment.class,
        com.fentabex.redo.fragment.filter.FilterPricingFragment.class,
        com.fentabex.redo.fragment.filter.FilterStyleFragment.class,
        com.fentabex.redo.fragment.filter.FilterZoneFragment.class,
        com.fentabex.redo.fragment.BenefitDetailsFragment.class,
        com.fentabex.redo.fragment.ClosestRegionAlertDialogFragment.class,
        com.fentabex.redo.fragment.HomeFragment.class,
        com.fentabex.redo.fragment.LoveSeekerDialogFragment.class,
        com.fentabex.redo.fragment.MyCouponsFragment.class,
        com.fentabex.redo.fragment.PhotoInPagerFragment.class,
        com.fentabex.redo.fragment.ReviewsFragment.class,
        com.fentabex.redo.fragment.UserProfileFragment.class,
        // Fragments on BaseFragment, which injects each one as it attaches.
        com.fentabex.redo.fragment.AutocompleteFragment.class,
        com.fentabex.redo.fragment.BookingBenefitFragment.class,
        com.fentabex.redo.fragment.BookingCheckoutFragment.class,
        com.fentabex.redo.fragment.BookingDateFragment.class,
        com.fentabex.redo.fragment.BookingDinersFragment.class,
        com.fentabex.redo.fragment.BookingHourFragment.class,
        com.fentabex.redo.fragment.CommunicationChannelsFragment.class,
        com.fentabex.redo.fragment.CouponPresentationFragment.class,
        com.fentabex.redo.fragment.FavoritesFragment.class,
        com.fentabex.redo.fragment.LastVisitedFragment.class,
        com.fentabex.redo.fragment.LoyaltyActionsFragment.class,
        com.fentabex.redo.fragment.LoyaltyAuditsFragment.class,
        com.fentabex.redo.fragment.LoyaltyHeaderFragment.class,
        com.fentabex.redo.fragment.LoyaltyHeaderLoginFragment.class,
        com.fentabex.redo.fragment.LoyaltyPrizesFragment.class,
        com.fentabex.redo.fragment.OnboardingLocationFragment.class,
        com.fentabex.redo.fragment.OnboardingLoginFragment.class,
        com.fentabex.redo.fragment.PotentialReservationHeaderFragment.class,
        com.fentabex.redo.fragment.ReservationFragment.class,
        com.fentabex.redo.fragment.RestaurantProfileHeaderFragment.class,
        com.fentabex.redo.fragment.SearchBarFragment.class,
        com.fentabex.redo.fragment.SuggestionsEmptyStateFragment.class,
        com.fentabex.redo.fragment.ThanksFragment.class,
        com.fentabex.redo.fragment.review.ReviewCommentsFragment.class,
        com.fentabex.redo.fragment.review.ReviewDishSizeFragment.class,
        com.fentabex.redo.fragment.review.ReviewNoiseLevelFragment.class,
        com.fentabex.redo.fragment.review.ReviewPriceFragment.class,
        com.fentabex.redo.fragment.review.ReviewRatingFragment.class,
        com.fentabex.redo.fragment.review.ReviewThanksFragment.class,
        com.fentabex.redo.utils.RegionSelectorDialog.class,
        // Views and containers.
        com.fentabex.redo.ui.ActionsContainer.class,
        com.fentabex.redo.ui.PaginatedActionsContainer.class,
        com.fentabex.redo.ui.view.AvailabilityDiscountView.class,
        com.fentabex.redo.ui.view.BookingStepIndicator.class,
        com.fentabex.redo.ui.view.CircularProgressFontButton.class,
        com.fentabex.redo.ui.view.DiscountSlotView.class,
        com.fentabex.redo.ui.view.FontButton.class,
        com.fentabex.redo.ui.view.FontTextView.class,
        com.fentabex.redo.ui.view.LoyaltyPennantView.class,
        com.fentabex.redo.ui.view.LoyaltyRestaurantPreviewView.class,
        // View holders (ReservationViewHolder also injects its subclass ErrorViewHolder).
        com.fentabex.redo.list.adapter.ReservationViewHolder.class,
        com.fentabex.redo.list.adapter.ErrorViewHolder.class,
        com.fentabex.redo.fragment.HourViewHolder.class,
        com.fentabex.redo.fragment.GrantedCouponsAdapter.GrantedCouponViewHolder.class,
        com.fentabex.redo.list.adapter.AutocompleteAdapter.AutocompleteViewHolder.class,
        com.fentabex.redo.list.adapter.BenefitsDetailsAdapter.BenefitViewHolder.class,
        com.fentabex.redo.list.adapter.CollectionListAdapter.CollectionViewHolder.class,
        com.fentabex.redo.list.adapter.HomeCouponsAdapter.RestaurantViewHolder.class,
        com.fentabex.redo.list.adapter.HorizontalCollectionsAdapter.ViewHolder.class,
        com.fentabex.redo.list.adapter.HorizontalRestaurantPhotosAdapter.ViewHolder.class,
        com.fentabex.redo.list.adapter.LastVisitedAdapter.ViewHolder.class,
        com.fentabex.redo.list.adapter.PartnershipListAdapter.CollectionViewHolder.class,
        com.fentabex.redo.list.adapter.RestaurantBenefitsAdapter.ItemBenefitViewHolder.class,
        com.fentabex.redo.list.adapter.RestaurantsCollectionAdapter.RestaurantViewHolder.class,
        com.fentabex.redo.list.adapter.ReviewsLoadingAdapter.ReviewViewHolder.class,
        com.fentabex.redo.ui.viewholders.CouponsViewHolder.class,
        com.fentabex.redo.ui.viewholders.LoveSeekerViewHolder.class,
        com.fentabex.redo.ui.viewholders.LoyaltyViewHolder.class,
        com.fentabex.redo.ui.viewholders.PartnershipListViewHolder.class,
        com.fentabex.redo.ui.viewholders.SearchListingViewHolder.class,
        com.fentabex.redo.ui.viewholders.profile.CuisineViewHolder.class,
        com.fentabex.redo.ui.viewholders.profile.LocationViewHolder.class,
        com.fentabex.redo.ui.viewholders.profile.OpeningTimesViewHolder.class,
        com.fentabex.redo.ui.viewholders.profile.PriceViewHolder.class,
        // Loyalty actions, receivers and helpers that inject themselves.
        com.fentabex.redo.list.action.InviteFriendLoyaltyAction.class,
        com.fentabex.redo.list.action.ShareFacebookLoyaltyAction.class,
        com.fentabex.redo.notification.RedoPushReceiver.class,
        com.fentabex.redo.utils.BlockingDialogForUpdateHandler.class,
        com.fentabex.redo.utils.ComplexPreferences.class,
        com.fentabex.redo.utils.RedoNotificationBuilder.class,
        com.fentabex.redo.utils.RegionSelectorUtils.class,
    },
    complete = true,
    library = true
)
public class RedoModule {
  // The field is typed as RedoApplication, but the two providers below widen it to Application and
  // Context. Nothing in this class uses anything specific to RedoApplication.
  private final RedoApplication application;
  // The bus comes from outside, and no provider in this class creates another one. The graph
  // therefore shares one instance with whoever built the module.
  private final Bus bus;

  // Both arguments are stored as given and returned unchanged by their providers.
  // RedoModule$$ModuleAdapter.newModule refuses to create an instance, so this constructor is the
  // only way a RedoModule reaches the graph.
  public RedoModule(RedoApplication application, Bus bus) {
    this.application = application;
    this.bus = bus;
  }

  // This returns the stored application. The Application and Context keys both end at this one
  // object.
  @Provides @Singleton Application provideApplication() {
    return application;
  }

  // An unqualified Context here is the application, never an activity, so every provider below
  // that takes a Context gets an application-wide one. A consumer that needs an activity Context
  // cannot get it from this key.
  @Provides @Singleton Context provideContext() {
    return application;
  }

  /**
   * The bus RedoApplication created before the graph, so the crash trackers built before it share
   * it.
   */
  @Provides @Singleton Bus provideBus() {
    // Caching changes nothing here, because the field is final and set once in the constructor.
    return bus;
  }

  // This uses the Context binding, which is the application, so the result is the default
  // preference file for the whole app, cached once per graph.
  @Provides @Singleton SharedPreferences provideSharedPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  // The mapper's configuration lives in DataModule.createObjectMapper. @Singleton means this graph
  // calls it once and shares that mapper with every injected consumer.
  @Provides @Singleton ObjectMapper provideObjectMapper() {
    return DataModule.createObjectMapper();
  }

  /**
   * The same instance as Picasso.with, which some views call directly.
   */
  @Provides @Singleton Picasso providePicasso(Context context) {
    // This takes the Context binding (the application), so Picasso is set up against the app
    // rather than against whichever screen first needs it.
    return Picasso.with(context);
  }

  /**
   * ComplexPreferences injects its own fields through RedoApplication, so the graph must already
   * be set when this runs (it is: providers run only during injection).
   */
  @Provides @Singleton ComplexPreferences provideComplexPreferences(Context context) {
    // It is built with the application Context and cached, so every consumer in the graph shares
    // the one instance.
    return new ComplexPreferences(context);
  }

  @Provides @Singleton DeviceUtils provideDeviceUtils(Context context) {
    // This follows the same pattern: one DeviceUtils per graph, built on the application Context.
    return new DeviceUtils(context);
  }

  // UserPreferences comes from its own @Inject constructor and bus from provideBus above, so
  // RedoDateLogic receives the same bus as every other consumer in the graph.
  @Provides @Singleton RedoDateLogic provideRedoDateLogic(UserPreferences userPreferences, Bus bus) {
    return new RedoDateLogic(userPreferences, bus);
  }
}
