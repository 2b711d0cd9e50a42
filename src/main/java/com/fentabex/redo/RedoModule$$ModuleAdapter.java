/*
 * Exposes RedoModule's providers to a Dagger 1 object graph. The graph first reads the injectable
 * keys, the includes and the flags given to the super constructor. It then calls getBindings with
 * the RedoModule instance it was built from, and each provider gets one adapter under the fully
 * qualified name of the type it returns. While the graph links, each adapter that has parameters
 * asks the Linker for its dependency bindings in attach and reports them in getDependencies. Its
 * get then passes the resolved values to the matching RedoModule method. Every adapter holds the
 * same module instance and is marked singleton and library, as the @Singleton providers and
 * library = true on RedoModule are.
 */
package com.fentabex.redo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.data.api.ApiModule;
import com.fentabex.redo.data.config.ConfigModule;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.ui.UIModule;
import com.fentabex.redo.utils.ComplexPreferences;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Registers RedoModule with the Dagger 1 graph: its injectable classes, its includes and one
 * binding per provider. Keys are type names (nested types with '$'); members keys are "members/"
 * plus the binary class name that RedoApplication.inject sees at run time.
 */
public final class RedoModule$$ModuleAdapter extends ModuleAdapter<RedoModule> {
  /**
   * Every class whose instances are passed to RedoApplication.inject. Strings, so a class that
   * does not compile yet can already be listed; ObjectGraph.inject throws "No inject registered"
   * for a class missing here.
   */
  private static final String[] INJECTS = {
      // RedoApplication and the trackers it injects (RedoApplication.initTrackers).
      "members/com.fentabex.redo.RedoApplication",
      "members/com.fentabex.redo.trackers.BugsnagTracker",
      "members/com.fentabex.redo.trackers.BreadcrumbsTracker",
      "members/com.fentabex.redo.trackers.CrashlyticsTracker",
      "members/com.fentabex.redo.trackers.AmplitudeTracker",
      "members/com.fentabex.redo.trackers.LoveSeekerTracker",
      "members/com.fentabex.redo.trackers.FacebookTracker",
      "members/com.fentabex.redo.trackers.TuneTracker",
      "members/com.fentabex.redo.tracking.BranchTracker",
      "members/com.fentabex.redo.tracking.FabricTracker",
      "members/com.fentabex.redo.trackers.KahunaTracker",
      // Activities: BaseActivity injects each concrete subclass.
      "members/com.fentabex.redo.activity.BookingActivity",
      "members/com.fentabex.redo.activity.CollectionActivity",
      "members/com.fentabex.redo.activity.CouponDetailActivity",
      "members/com.fentabex.redo.activity.CouponRedeemActivity",
      "members/com.fentabex.redo.activity.ForgotPasswordActivity",
      "members/com.fentabex.redo.activity.ListOfCollectionsActivity",
      "members/com.fentabex.redo.activity.LoginActivity",
      "members/com.fentabex.redo.activity.LoyaltyActivity",
      "members/com.fentabex.redo.activity.LoyaltyAuditsActivity",
      "members/com.fentabex.redo.activity.LoyaltyPrizeExpandedActivity",
      "members/com.fentabex.redo.activity.MainActivity",
      "members/com.fentabex.redo.activity.MenuGalleryActivity",
      "members/com.fentabex.redo.activity.OnboardingActivity",
      "members/com.fentabex.redo.activity.ProfileActivity",
      "members/com.fentabex.redo.activity.RegisterActivity",
      "members/com.fentabex.redo.activity.ReservationActivity",
      "members/com.fentabex.redo.activity.RestaurantGalleryActivity",
      "members/com.fentabex.redo.activity.RestaurantGalleryDetailActivity",
      "members/com.fentabex.redo.activity.ReviewActivity",
      "members/com.fentabex.redo.activity.SearchActivity",
      "members/com.fentabex.redo.activity.SearchCouponsActivity",
      "members/com.fentabex.redo.activity.ThanksActivity",
      // Fragments and dialogs (BaseInteractiveDialogFragment and FilterFacetFragment inject each subclass).
      "members/com.fentabex.redo.fragment.DuplicatedTransactionFragment",
      "members/com.fentabex.redo.fragment.MigrationAlertFragment",
      "members/com.fentabex.redo.utils.OutOfRegionDialog",
      "members/com.fentabex.redo.fragment.filter.FilterAvailabilityFragment",
      "members/com.fentabex.redo.fragment.filter.FilterCuisineFragment",
      "members/com.fentabex.redo.fragment.filter.FilterPricingFragment",
      "members/com.fentabex.redo.fragment.filter.FilterStyleFragment",
      "members/com.fentabex.redo.fragment.filter.FilterZoneFragment",
      "members/com.fentabex.redo.fragment.BenefitDetailsFragment",
      "members/com.fentabex.redo.fragment.ClosestRegionAlertDialogFragment",
      "members/com.fentabex.redo.fragment.HomeFragment",
      "members/com.fentabex.redo.fragment.LoveSeekerDialogFragment",
      "members/com.fentabex.redo.fragment.MyCouponsFragment",
      "members/com.fentabex.redo.fragment.PhotoInPagerFragment",
      "members/com.fentabex.redo.fragment.ReviewsFragment",
      "members/com.fentabex.redo.fragment.UserProfileFragment",
      // Fragments on BaseFragment, which injects each one as it attaches.
      "members/com.fentabex.redo.fragment.AutocompleteFragment",
      "members/com.fentabex.redo.fragment.BookingBenefitFragment",
      "members/com.fentabex.redo.fragment.BookingCheckoutFragment",
      "members/com.fentabex.redo.fragment.BookingDateFragment",
      "members/com.fentabex.redo.fragment.BookingDinersFragment",
      "members/com.fentabex.redo.fragment.BookingHourFragment",
      "members/com.fentabex.redo.fragment.CommunicationChannelsFragment",
      "members/com.fentabex.redo.fragment.CouponPresentationFragment",
      "members/com.fentabex.redo.fragment.FavoritesFragment",
      "members/com.fentabex.redo.fragment.LastVisitedFragment",
      "members/com.fentabex.redo.fragment.LoyaltyActionsFragment",
      "members/com.fentabex.redo.fragment.LoyaltyAuditsFragment",
      "members/com.fentabex.redo.fragment.LoyaltyHeaderFragment",
      "members/com.fentabex.redo.fragment.LoyaltyHeaderLoginFragment",
      "members/com.fentabex.redo.fragment.LoyaltyPrizesFragment",
      "members/com.fentabex.redo.fragment.OnboardingLocationFragment",
      "members/com.fentabex.redo.fragment.OnboardingLoginFragment",
      "members/com.fentabex.redo.fragment.PotentialReservationHeaderFragment",
      "members/com.fentabex.redo.fragment.ReservationFragment",
      "members/com.fentabex.redo.fragment.RestaurantProfileHeaderFragment",
      "members/com.fentabex.redo.fragment.SearchBarFragment",
      "members/com.fentabex.redo.fragment.SuggestionsEmptyStateFragment",
      "members/com.fentabex.redo.fragment.ThanksFragment",
      "members/com.fentabex.redo.fragment.review.ReviewCommentsFragment",
      "members/com.fentabex.redo.fragment.review.ReviewDishSizeFragment",
      "members/com.fentabex.redo.fragment.review.ReviewNoiseLevelFragment",
      "members/com.fentabex.redo.fragment.review.ReviewPriceFragment",
      "members/com.fentabex.redo.fragment.review.ReviewRatingFragment",
      "members/com.fentabex.redo.fragment.review.ReviewThanksFragment",
      "members/com.fentabex.redo.utils.RegionSelectorDialog",
      // Views and containers.
      "members/com.fentabex.redo.ui.ActionsContainer",
      "members/com.fentabex.redo.ui.PaginatedActionsContainer",
      "members/com.fentabex.redo.ui.view.AvailabilityDiscountView",
      "members/com.fentabex.redo.ui.view.BookingStepIndicator",
      "members/com.fentabex.redo.ui.view.CircularProgressFontButton",
      "members/com.fentabex.redo.ui.view.DiscountSlotView",
      "members/com.fentabex.redo.ui.view.FontButton",
      "members/com.fentabex.redo.ui.view.FontTextView",
      "members/com.fentabex.redo.ui.view.LoyaltyPennantView",
      "members/com.fentabex.redo.ui.view.LoyaltyRestaurantPreviewView",
      // View holders (ReservationViewHolder also injects its subclass ErrorViewHolder).
      "members/com.fentabex.redo.list.adapter.ReservationViewHolder",
      "members/com.fentabex.redo.list.adapter.ErrorViewHolder",
      "members/com.fentabex.redo.fragment.HourViewHolder",
      "members/com.fentabex.redo.fragment.GrantedCouponsAdapter$GrantedCouponViewHolder",
      "members/com.fentabex.redo.list.adapter.AutocompleteAdapter$AutocompleteViewHolder",
      "members/com.fentabex.redo.list.adapter.BenefitsDetailsAdapter$BenefitViewHolder",
      "members/com.fentabex.redo.list.adapter.CollectionListAdapter$CollectionViewHolder",
      "members/com.fentabex.redo.list.adapter.HomeCouponsAdapter$RestaurantViewHolder",
      "members/com.fentabex.redo.list.adapter.HorizontalCollectionsAdapter$ViewHolder",
      "members/com.fentabex.redo.list.adapter.HorizontalRestaurantPhotosAdapter$ViewHolder",
      "members/com.fentabex.redo.list.adapter.LastVisitedAdapter$ViewHolder",
      "members/com.fentabex.redo.list.adapter.PartnershipListAdapter$CollectionViewHolder",
      "members/com.fentabex.redo.list.adapter.RestaurantBenefitsAdapter$ItemBenefitViewHolder",
      "members/com.fentabex.redo.list.adapter.RestaurantsCollectionAdapter$RestaurantViewHolder",
      "members/com.fentabex.redo.list.adapter.ReviewsLoadingAdapter$ReviewViewHolder",
      "members/com.fentabex.redo.ui.viewholders.CouponsViewHolder",
      "members/com.fentabex.redo.ui.viewholders.LoveSeekerViewHolder",
      "members/com.fentabex.redo.ui.viewholders.LoyaltyViewHolder",
      "members/com.fentabex.redo.ui.viewholders.PartnershipListViewHolder",
      "members/com.fentabex.redo.ui.viewholders.SearchListingViewHolder",
      "members/com.fentabex.redo.ui.viewholders.profile.CuisineViewHolder",
      "members/com.fentabex.redo.ui.viewholders.profile.LocationViewHolder",
      "members/com.fentabex.redo.ui.viewholders.profile.OpeningTimesViewHolder",
      "members/com.fentabex.redo.ui.viewholders.profile.PriceViewHolder",
      // Loyalty actions, receivers and helpers that inject themselves.
      "members/com.fentabex.redo.list.action.InviteFriendLoyaltyAction",
      "members/com.fentabex.redo.list.action.ShareFacebookLoyaltyAction",
      "members/com.fentabex.redo.notification.RedoPushReceiver",
      "members/com.fentabex.redo.utils.BlockingDialogForUpdateHandler",
      "members/com.fentabex.redo.utils.ComplexPreferences",
      "members/com.fentabex.redo.utils.RedoNotificationBuilder",
      "members/com.fentabex.redo.utils.RegionSelectorUtils",
  };

  /**
   * Empty: no class gets static field injection through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  /**
   * ApiModule, ConfigModule and UIModule (which includes FontModule) depend on the bindings
   * contributed here; nothing else includes them.
   */
  private static final Class<?>[] INCLUDES = {
      ApiModule.class,
      ConfigModule.class,
      UIModule.class,
  };

  /**
   * The graph reads these three arrays and three flags when it loads this adapter. A class dropped
   * from INJECTS makes its inject call fail at run time. A module dropped from INCLUDES takes its
   * bindings out of the graph, and because complete is true, validation then reports any key that
   * only that module supplied.
   */
  public RedoModule$$ModuleAdapter() {
    // Flags mirror @Module on RedoModule: not overriding, complete (with its includes it binds
    // everything the injected classes need; ObjectGraph.validate passes), a library module.
    super(RedoModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

  /**
   * RedoModule has no no-argument constructor: RedoApplication always hands the graph an
   * instance, so this is never called.
   */
  @Override public RedoModule newModule() {
    // This is reached only if Dagger must build RedoModule by itself, for example if another
    // module named it by class in its includes. The exception then aborts graph construction.
    throw new UnsupportedOperationException("RedoModule needs the application and its bus");
  }

  /**
   * The graph calls this with the instance it was given. Each line keys an adapter by the fully
   * qualified name of its return type, which is the key the Linker forms for an unqualified
   * request of that type. A misspelt key leaves that type unbound, and every class that needs it
   * fails with a missing binding. All nine adapters get the same module, so their get calls read
   * the one application and bus it holds.
   */
  @Override public void getBindings(BindingsGroup bindings, RedoModule module) {
    // Application and Context are separate keys backed by two methods that return the same object,
    // so a request for either one yields the application.
    bindings.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideBusProvidesAdapter(module));
    // This adapter and the three after it all depend on the Context key above. Their order here
    // does not matter, because the Linker resolves dependencies by key after every binding has
    // been contributed.
    bindings.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fasterxml.jackson.databind.ObjectMapper", new ProvideObjectMapperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.utils.ComplexPreferences", new ProvideComplexPreferencesProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.utils.DeviceUtils", new ProvideDeviceUtilsProvidesAdapter(module));
    // RedoDateLogic is the only binding here with two dependencies, and RedoModule provides only
    // one of them.
    bindings.contributeProvidesBinding("com.fentabex.redo.redodatelogic.RedoDateLogic", new ProvideRedoDateLogicProvidesAdapter(module));
  }

  /**
   * Supplies the Application (ApiModule's GraphQL client asks for this key, not Context).
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application>
      implements Provider<Application> {
    /**
     * This is the instance handed to getBindings. get reads the application from it each time it
     * runs.
     */
    private final RedoModule module;

    public ProvideApplicationProvidesAdapter(RedoModule module) {
      // The arguments are the key; true for singleton, so the Linker caches the first result and
      // provideApplication runs at most once per graph; and the module and method names that
      // identify this binding in messages.
      super("android.app.Application", true, "com.fentabex.redo.RedoModule", "provideApplication");
      this.module = module;
      // Marking the binding as library stops graph validation from reporting it when no injected
      // class happens to use it. This matches library = true on RedoModule.
      setLibrary(true);
    }

    /**
     * There is no attach or getDependencies override: provideApplication takes no arguments, so
     * this binding has nothing to link.
     */
    @Override public Application get() {
      return module.provideApplication();
    }
  }

  /**
   * Supplies the application as the unqualified Context.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final RedoModule module;

    public ProvideContextProvidesAdapter(RedoModule module) {
      // This adapter has the same singleton and library settings as the Application adapter.
      // provideContext returns the application, so Context and Application requests reach one
      // object even though the Linker caches each key on its own.
      super("android.content.Context", true, "com.fentabex.redo.RedoModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Supplies the bus RedoApplication created before the graph.
   */
  public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final RedoModule module;

    public ProvideBusProvidesAdapter(RedoModule module) {
      super("com.squareup.otto.Bus", true, "com.fentabex.redo.RedoModule", "provideBus");
      this.module = module;
      setLibrary(true);
    }

    /**
     * This only hands back the constructor argument, so whoever created RedoModule decides which
     * bus every consumer gets, RedoDateLogic included.
     */
    @Override public Bus get() {
      return module.provideBus();
    }
  }

  /**
   * Supplies the default SharedPreferences of the Context binding.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences>
      implements Provider<SharedPreferences> {
    /**
     * attach sets this during linking, and it is null before then. The graph links a binding
     * before serving any request for it, so get never sees it unset.
     */
    private Binding<Context> context;
    private final RedoModule module;

    public ProvideSharedPreferencesProvidesAdapter(RedoModule module) {
      super("android.content.SharedPreferences", true, "com.fentabex.redo.RedoModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This asks for the Context key and names RedoModule as the requirer in any missing-binding
      // error. The key resolves to ProvideContextProvidesAdapter, so the preferences are taken
      // from the application. The cast is unchecked because the Linker returns Binding<?>.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", RedoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Context binding lets graph validation see this edge, both for its
      // completeness check and for cycle detection. Without it those checks would miss the
      // dependency, while get would still use it.
      getBindings.add(context);
    }

    @Override public SharedPreferences get() {
      // Under the singleton flag this runs once per graph. Context resolves to the application,
      // and PreferenceManager.getDefaultSharedPreferences returns the default preference file for
      // that application.
      return module.provideSharedPreferences(context.get());
    }
  }

  /**
   * Supplies the one ObjectMapper (DataModule.createObjectMapper).
   */
  public static final class ProvideObjectMapperProvidesAdapter extends ProvidesBinding<ObjectMapper>
      implements Provider<ObjectMapper> {
    private final RedoModule module;

    public ProvideObjectMapperProvidesAdapter(RedoModule module) {
      super("com.fasterxml.jackson.databind.ObjectMapper", true, "com.fentabex.redo.RedoModule", "provideObjectMapper");
      this.module = module;
      setLibrary(true);
    }

    /**
     * provideObjectMapper takes no arguments, so no attach is needed. The singleton flag keeps one
     * mapper for the whole graph, whatever createObjectMapper does on each call.
     */
    @Override public ObjectMapper get() {
      return module.provideObjectMapper();
    }
  }

  /**
   * Supplies Picasso.with(context).
   */
  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso>
      implements Provider<Picasso> {
    private Binding<Context> context;
    private final RedoModule module;

    public ProvidePicassoProvidesAdapter(RedoModule module) {
      super("com.squareup.picasso.Picasso", true, "com.fentabex.redo.RedoModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This is the same Context request as in the preferences adapter, so Picasso is set up from
      // the application rather than from any screen that first asks for it.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", RedoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public Picasso get() {
      // Under the singleton flag this runs at most once per graph, on the first injection that
      // needs Picasso.
      return module.providePicasso(context.get());
    }
  }

  /**
   * Supplies ComplexPreferences, which then injects its own fields.
   */
  public static final class ProvideComplexPreferencesProvidesAdapter extends ProvidesBinding<ComplexPreferences>
      implements Provider<ComplexPreferences> {
    private Binding<Context> context;
    private final RedoModule module;

    public ProvideComplexPreferencesProvidesAdapter(RedoModule module) {
      super("com.fentabex.redo.utils.ComplexPreferences", true, "com.fentabex.redo.RedoModule", "provideComplexPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // ComplexPreferences is also listed in INJECTS, because the instance built here then injects
      // its own fields. This adapter supplies only the constructor's Context.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", RedoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public ComplexPreferences get() {
      // This runs only while an inject call is resolving a ComplexPreferences dependency, so the
      // graph already exists when the new instance injects itself.
      return module.provideComplexPreferences(context.get());
    }
  }

  /**
   * Supplies DeviceUtils for the Context binding.
   */
  public static final class ProvideDeviceUtilsProvidesAdapter extends ProvidesBinding<DeviceUtils>
      implements Provider<DeviceUtils> {
    private Binding<Context> context;
    private final RedoModule module;

    public ProvideDeviceUtilsProvidesAdapter(RedoModule module) {
      super("com.fentabex.redo.utils.DeviceUtils", true, "com.fentabex.redo.RedoModule", "provideDeviceUtils");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This is again the Context key; in RedoModule that key is bound only to provideContext.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", RedoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public DeviceUtils get() {
      // DeviceUtils always receives the application as its Context, never an activity.
      return module.provideDeviceUtils(context.get());
    }
  }

  /**
   * Supplies RedoDateLogic from UserPreferences (an @Inject class) and the bus.
   */
  public static final class ProvideRedoDateLogicProvidesAdapter extends ProvidesBinding<RedoDateLogic>
      implements Provider<RedoDateLogic> {
    private Binding<UserPreferences> userPreferences;
    private Binding<Bus> bus;
    private final RedoModule module;

    public ProvideRedoDateLogicProvidesAdapter(RedoModule module) {
      super("com.fentabex.redo.redodatelogic.RedoDateLogic", true, "com.fentabex.redo.RedoModule", "provideRedoDateLogic");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // No module here provides UserPreferences, so the Linker builds a binding from that class's
      // own @Inject constructor. If the class lost that constructor, linking would fail with a
      // missing binding for this key.
      userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", RedoModule.class, getClass().getClassLoader());
      // The bus key resolves to ProvideBusProvidesAdapter in this same module, so RedoDateLogic
      // sees the bus that RedoModule was constructed with.
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", RedoModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both dependencies must be reported here. Reporting only one would hide the other edge from
      // validation and from cycle checks.
      getBindings.add(userPreferences);
      getBindings.add(bus);
    }

    @Override public RedoDateLogic get() {
      // The dependencies are fetched in parameter order, UserPreferences then Bus. The singleton
      // flag yields one RedoDateLogic per graph. Whether its UserPreferences is shared with other
      // consumers depends on that binding's own scope, not on this one.
      return module.provideRedoDateLogic(userPreferences.get(), bus.get());
    }
  }
}
