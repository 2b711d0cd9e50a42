/*
 * Hosts the app's main screen: one fragment container switched by a bottom navigation bar,
 * together with the region, deeplink, location permission and coupon flows around it. onCreate
 * binds views, joins the event bus and takes one start path: handle a view intent, restore the
 * region dialog, or set up home and possibly launch onboarding. Later, onActivityResult and the
 * region callbacks build home once a region exists. Fragments and dialogs report back through the
 * listener interfaces, and most paths end in launchSearchActivity, a fragment swap in the
 * container, or a tracking event. Shared state is the cached search bar and profile fragments,
 * actualRegion, filterCategory, hasSavedState and the requestLocationFromSearch flag.
 */
package com.fentabex.redo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.fentabex.redo.R;
import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.data.api.response.AutocompleteResult;
import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.data.model.Attributable;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.deeplinking.DeepLinkingUtils;
import com.fentabex.redo.fragment.AutocompleteFragment;
import com.fentabex.redo.fragment.BaseActionListFragment;
import com.fentabex.redo.fragment.ClosestRegionAlertDialogFragment;
import com.fentabex.redo.fragment.CommunicationChannelsFragment;
import com.fentabex.redo.fragment.CouponTutorialDialog;
import com.fentabex.redo.fragment.FavoritesFragment;
import com.fentabex.redo.fragment.HomeFragment;
import com.fentabex.redo.fragment.MigrationAlertFragment;
import com.fentabex.redo.fragment.MyCouponsFragment;
import com.fentabex.redo.fragment.SearchBarFragment;
import com.fentabex.redo.fragment.SuggestionsEmptyStateFragment;
import com.fentabex.redo.fragment.UserProfileFragment;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.fragment.base.Errorable;
import com.fentabex.redo.fragment.base.FragmentTransitionManager;
import com.fentabex.redo.fragment.base.Refresheable;
import com.fentabex.redo.fragment.filter.FilterFacetFragment;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.ErrorAction;
import com.fentabex.redo.list.action.FollowRestaurantAction;
import com.fentabex.redo.list.action.FragmentAction;
import com.fentabex.redo.list.action.LaunchActivityAction;
import com.fentabex.redo.list.action.LoginAction;
import com.fentabex.redo.list.action.LoveSeekerAction;
import com.fentabex.redo.list.action.RefreshAction;
import com.fentabex.redo.list.action.ShowDialogAction;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.tracking.BranchTracker;
import com.fentabex.redo.tracking.InstallFromBranchPayload;
import com.fentabex.redo.tracking.TabBarOptionPayload;
import com.fentabex.redo.tracking.TrackingEvent;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.FollowRestaurantUtils;
import com.fentabex.redo.utils.LoveSeeker;
import com.fentabex.redo.utils.MarketingCampaignsUtils;
import com.fentabex.redo.utils.OutOfRegionDialog;
import com.fentabex.redo.utils.RegionSelectorDialog;
import com.fentabex.redo.utils.RegionSelectorUtils;
import com.fentabex.redo.utils.ShowCaseUtils;
import com.fentabex.redo.utils.location.LocationUtils;
import com.squareup.otto.Subscribe;

import io.branch.referral.Branch;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class MainActivity extends BaseActivity
  implements android.widget.SearchView.OnQueryTextListener,
  SearchView.OnQueryTextListener,
  AutocompleteFragment.Listener,
  BaseActionListFragment.ActionListFragmentListener,
  CouponTutorialDialog.Listener,
  FavoritesFragment.FavoritesListener,
  MigrationAlertFragment.Listener,
  MyCouponsFragment.Listener,
  SearchBarFragment.Listener,
  SuggestionsEmptyStateFragment.SuggestionsEmptyStateListener,
  UserProfileFragment.Listener,
  FilterFacetFragment.Listener,
  ActionListener,
  OutOfRegionDialog.OutOfRegionDialogListener,
  RegionSelectorDialog.RegionSelectorDialogListener,
  EasyPermissions.PermissionCallbacks {

  public static final String EVENT_SEARCH_HOME_SHORT_CUT_SELECT = "search-home-shorcut-select";
  public static final String EVENT_PROGRESSIVE_FILTERS_SEE_ALL = "progressive-filters-see-all";
  public static final String EVENT_SEARCH_FILTER = "event-filter-apply";
  public static final String EVENT_FILTER_APPLY = "filter-apply";
  public static final String EVENT_APPLICATION_OPEN = "event-application-open";
  public static final String EVENT_REGION_SELECT = "region-select";
  public static final String EVENT_REGION_AUTO_SELECT = "selected-region";
  public static final String EVENT_SORT_BY = "event-sort-by";
  public static final String EVENT_RESERVATION_OPEN = "reservation-open";
  public static final String EVENT_LOAD_MORE = "load-more";
  public static final String EVENT_LOYALTY_HOME_ENTER = "loyalty-home-enter";
  public static final String EVENT_NEW_USER = "new-user";
  public static final String EVENT_SEARCH_SHORTCUT_OPEN_MODAL = "search-shortcut-open-modal";
  public static final String EVENT_NO_GPS_DIALOG_SHOW = "no-gps-dialog-show";
  public static final String EVENT_NO_GPS_DIALOG_YES = "no-gps-dialog-yes";
  public static final String EVENT_NO_GPS_DIALOG_NO = "no-gps-dialog-no";
  public static final String EVENT_SEARCH_RESULTS_ACTION = "received-search-results";
  public static final String EVENT_TABBAR_OPTION_SELECT = "tabbar-option-select";
  public static final String AUTOCOMPLETE_RESTAURANT = "autocomplete-restaurant";
  private static final String USER_COMMUNICATION_CHANNEL_OPEN = "user-communication-channel-open";
  public static final String FEED_PATH = "feed";
  public static final String APP_INSTALL_FROM_BRANCH_EVENT = "app-install-from-branch";
  public static final String ATTRIBUTABLE = "ATTRIBUTABLE";
  public static final String BRANCH_FEATURE = "BRANCH_FEATURE";
  public static final String OUT_OF_REDO_REGION_DIALOG = "OUT_OF_REDO_REGION_DIALOG";
  /**
   * Request code that, like the onboarding code, makes onActivityResult run setupHome again.
   */
  private static final int THEFORK_INTERSITIAL_CODE = 3;
  /**
   * Tag of the root fragment in the container; updateHomeIfNeeded and initHomeIfNeeded look it up
   * to tell whether home already exists.
   */
  private static final String HOME_FRAGMENT = "HOME_FRAGMENT";
  /**
   * Tag given to list fragments pushed over the root by a FragmentAction.
   */
  private static final String SUB_LIST_FRAGMENT_TAG = "ACTION";
  private static final String NEW_REGION_DIALOG = "NEW_REGION_DIALOG";
  /**
   * SharedPreferences flag written on the first start; once true, onCreate no longer launches the
   * walkthrough.
   */
  private static final String PREF_KEY_WALK_THROUGH = "PREF_KEY_WALK_THROUGH";
  private static final String FILTER_CATEGORY = "FILTER_CATEGORY";
  /**
   * Saved-state key recording whether the region selector dialog was up, so that onCreate restores
   * the dialog instead of setting up home.
   */
  private static final String IS_SHOWING_DIALOG = "IS_SHOWING_DIALOG";
  private static final String MIGRATION_ALERT = "MigrationAlertFragment";


  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.navigation) BottomNavigationView bottomNavigation;
  @BindView(R.id.container) View container;

  @Inject LocationUtils locationUtils;
  @Inject LoveSeeker loveSeeker;
  @Inject FollowRestaurantUtils followRestaurantUtils;
  @Inject DeepLinkingUtils deepLinkingUtils;
  @Inject MarketingCampaignsUtils marketingCampaignsUtils;
  @Inject ShowCaseUtils showCaseUtils;

  private RegionSelectorUtils regionSelectorUtils;

  /**
   * Region the current home was built for. updateHomeIfNeeded compares it with the stored region
   * on resume, and onSelectedRegion overwrites it.
   */
  private RegionWithCountry actualRegion;

  /**
   * Set in onSaveInstanceState. Once it is set, onDismiss of the region selector skips
   * initHomeIfNeeded, whose plain commit() throws IllegalStateException after state is saved.
   */
  private boolean hasSavedState;
  /**
   * Active section: saved and restored across recreation, reset to HOME by handleViewIntent, and
   * set to LIST by a FragmentAction.
   */
  private FilterCategory filterCategory = FilterCategory.HOME;

  /**
   * Set by requestLocation so that a later grant of the location permission launches a search;
   * cleared on either grant or denial.
   */
  private boolean requestLocationFromSearch = false;
  /**
   * Created lazily and reused, so the discover tab, the home root and launchSearchActivity all act
   * on the same instance.
   */
  private SearchBarFragment searchBarFragment = null;

  @Override
  public boolean showClosestRegionAlertIfNeeded() {
    // Returns false only when it shows the new-region dialog. A null closest region means there is
    // nothing to suggest, and the method returns true.
    final RegionWithCountry closestRegion = regionSelectorUtils.getClosestRegion();

    final boolean isCurrentRegion = closestRegion == null;

    if (!isCurrentRegion) {
      // Regions are compared by name, so two region objects with equal names count as the same
      // region and no dialog appears.
      final boolean isSameRegion = closestRegion.getRegion().getName().equals(userPreferences.getCurrentRegion().getName());
      if (!isSameRegion && hasNewRegionAlertTimeExpired()) {
        showDialog(
          ClosestRegionAlertDialogFragment.newInstance(closestRegion),
          NEW_REGION_DIALOG
        );
        return false;
      }
    }

    return true;
  }

  private boolean hasNewRegionAlertTimeExpired() {
    // True when the stored alert time is earlier than the current time in milliseconds. For
    // example, a stored 1000 against a current 2000 gives true, so the dialog may show.
    return userPreferences.getNewRegionAlertTime() < timeUtils.getCurrentDate().getTime();
  }

  /**
   * Tells setupHome whether, with no stored region, it should auto-select or open the region
   * selector (SHOW) or leave the container empty (HIDE).
   */
  public enum RegionSelector {
    SHOW,
    HIDE
  }

  /**
   * Screen section kept across recreation under FILTER_CATEGORY; getString returns the label
   * passed to each constant.
   */
  public enum FilterCategory {
    HOME("Home"),
    FAVORITES("Favorites"),
    LIST("List"),
    NOTIFICATIONS("Notifications"),
    USER_PROFILE("UserProfile");

    private final String label;

    FilterCategory(final String label) {
      this.label = label;
    }

    public String getString() {
      return label;
    }
  }

  /**
   * Created lazily and reused by the account tab, unlike favorites and coupons.
   */
  private UserProfileFragment userProfileFragment = null;

  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Records the launch time for Firebase Performance start tracing before any other setup.
    AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.MainActivity");
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_main);
    // Binds the annotated views, which needs the layout set first; toolbar and bottomNavigation
    // are used immediately after.
    bind();

    setSupportActionBar(toolbar);

    setUpBottomNavigation();
    final SharedPreferences preferences = userPreferences.getComplexPreferences().getPreferences();
    regionSelectorUtils = new RegionSelectorUtils(this, this);
    // Joins the bus now, so that a region picked automatically below reaches onSelectedRegion.
    registerBus();

    Intent intent = getIntent();

    final String action = intent.getAction();
    final Uri data = intent.getData();

    // First start: the walkthrough is marked as shown here and started below, unless a deeplink
    // opened the app, which skips it for good.
    final boolean walkThrough = !preferences.getBoolean(PREF_KEY_WALK_THROUGH, false);

    if (walkThrough) {
      preferences.edit().putBoolean(PREF_KEY_WALK_THROUGH, true).apply();
    }

    // With no stored region, actualRegion stays unchanged, and setupHome below receives null.
    final RegionWithCountry currentRegion = userPreferences.getCurrentRegionWithCountry();
    if (currentRegion != null) {
      actualRegion = currentRegion;
    }

    if (savedInstanceState != null) {
      // Restores the section written by onSaveInstanceState.
      filterCategory = (FilterCategory) savedInstanceState.getSerializable(FILTER_CATEGORY);
    }

    // If the activity was launched by a view action we should handle the uri
    if ((action != null) && action.equals(Intent.ACTION_VIEW)) {

      // First I need a Home fragment always...
      initHomeIfNeeded();

      final Fragment currentFragment = getCurrentFragment();

      // After initHomeIfNeeded the container holds at least the home root. The URI is handled only
      // when the top fragment is a list or the search bar fragment.
      if ((currentFragment instanceof BaseActionListFragment) || (currentFragment instanceof SearchBarFragment)) {
        handleViewIntent(data);
      }
    } else if (savedInstanceState != null && savedInstanceState.getBoolean(IS_SHOWING_DIALOG)) {
      regionSelectorUtils.restoreDialog();
    } else {
      // Example: a first start with no stored region gives HIDE and leaves the container empty for
      // onboarding. A later start with no region gives SHOW, which auto-selects a region or opens
      // the selector.
      setupHome(walkThrough ? RegionSelector.HIDE : RegionSelector.SHOW, currentRegion);
      // The walkthrough picks the region; its result builds the home (onActivityResult).
      if (walkThrough) startActivityForResult(new Intent(this, OnboardingActivity.class), LoginActivity.NEW_ONBOARDING_CODE);
    }

    // Tracks the open only when the intent carried a URI.
    trackApplicationStart(data);

    // Open the migration banner activity
    final Intent migrationIntent = MigrationBannerActivity.Companion.newIntent(this, false);
    // NEW_TASK combined with CLEAR_TASK starts the banner activity in a fresh task and clears the
    // activities already in the task.
    migrationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(migrationIntent);
  }

  /**
   * Swaps the bottom menu between its coupon and no-coupon layouts, treating a menu of exactly
   * four items as the coupon layout. For example, coupons enabled with a three-item menu gives a
   * reinflated full menu, while a menu that already matches is left alone. The selected item id is
   * read first and reapplied after inflating, because clearing the menu drops the selection.
   */
  public void updateCouponMenuVisibility() {
    final int selectedItemId = bottomNavigation.getSelectedItemId();
    final Boolean showCoupons = userPreferences.shouldShowCoupons();
    final Boolean isInCouponMode = bottomNavigation.getMenu().size() == 4;

    if (showCoupons && !isInCouponMode) {
      bottomNavigation.getMenu().clear();
      bottomNavigation.inflateMenu(R.menu.menu_bottom_nav);
      bottomNavigation.setSelectedItemId(selectedItemId);
    }

    if (!showCoupons && isInCouponMode) {
      bottomNavigation.getMenu().clear();
      bottomNavigation.inflateMenu(R.menu.menu_bottom_nav_no_coupons);
      bottomNavigation.setSelectedItemId(selectedItemId);
    }
  }

  private SearchBarFragment getSearchBarFragment() {
    // The first call creates the fragment; every later call returns that same instance.
    if (searchBarFragment == null) {
      searchBarFragment = SearchBarFragment.newInstance();
    }

    return searchBarFragment;
  }

  // Asks to enable the GPS first, then for the location permission
  private void requestPermissions() {
    // When GPS is off, shows a non-cancelable yes/no dialog and does not request the permission in
    // this call. Yes opens the location settings screen, and both answers are tracked.
    if (!locationUtils.hasGPSEnabled()) {
      trackingUtils.sendEvent(EVENT_NO_GPS_DIALOG_SHOW);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(R.string.gps_is_disabled)
        .setCancelable(false)
        .setPositiveButton(R.string.yes, (dialog, id) -> {
          dialog.dismiss();
          startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
          trackingUtils.sendEvent(EVENT_NO_GPS_DIALOG_YES);
        })
        .setNegativeButton(R.string.no, (dialog, id) -> {
          dialog.cancel();
          trackingUtils.sendEvent(EVENT_NO_GPS_DIALOG_NO);
        });

      AlertDialog dialog = builder.create();
      dialog.show();
    } else if (!locationUtils.hasLocationPermission()) {
      // Asks for fine location only when GPS is on and the permission is missing. The result
      // returns through onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
      EasyPermissions.requestPermissions(
        this,
        getString(R.string.location_permission),
        RequestCode.LOCATION_PERMISSIONS.getValue(),
        Manifest.permission.ACCESS_FINE_LOCATION
      );
    }
  }

  private FavoritesFragment getFavoritesFragment() {
    // A new instance on every tab selection, unlike the cached search bar and profile fragments.
    return FavoritesFragment.newInstance();
  }

  private MyCouponsFragment getMyCouponsFragment() {
    return MyCouponsFragment.newInstance();
  }

  private UserProfileFragment getUserProfileFragment() {
    if (userProfileFragment == null) {
      userProfileFragment = UserProfileFragment.Companion.newInstance();
    }
    return userProfileFragment;
  }


  private void setUpBottomNavigation() {
    // Tab selection swaps the container's fragment and tracks the chosen screen label.
    bottomNavigation.setOnNavigationItemSelectedListener(item -> {

      // Reselecting the already checked tab returns early, so its fragment isn't rebuilt or
      // tracked again.
      if(item.isChecked()){
        return true;
      }

      BaseInteractiveFragment fragment = null;
      String screen = "";

      switch (item.getItemId()) {
        case R.id.discover:
          fragment = getSearchBarFragment();
          screen = "Discover";
          break;

        case R.id.coupons:
          fragment = getMyCouponsFragment();
          screen = "Coupons";
          break;

        case R.id.favorites:
          fragment = getFavoritesFragment();
          screen = "Favorites";

          break;

        case R.id.user_profile:
          fragment = getUserProfileFragment();
          screen = "Account";
          break;
      }
      trackingUtils.sendEvent(EVENT_TABBAR_OPTION_SELECT, new TabBarOptionPayload(screen));
      replaceFragmentInBottomBar(fragment);
      // Returning true lets the bar mark the tapped item as selected.
      return true;
    });
  }

  private void clearBackStack() {
    FragmentManager fm = getSupportFragmentManager();
    // The count is read once before popping. For example, three entries give three synchronous
    // pops and leave the stack empty.
    int backStackId = fm.getBackStackEntryCount();
    for (int i = 0; i < backStackId; i++) {
      fm.popBackStackImmediate();
    }
  }

  @Override
  public void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.MainActivity");
    super.onResume();
    // Rebuilds home if the stored region changed while the activity was in the background.
    updateHomeIfNeeded();
    // Suggests the region the device is in when it differs from the stored one.
    if (userPreferences.hasSelectedRegion()) showClosestRegionAlertIfNeeded();

    this.handleCouponsFancyStuff();
  }

  private void handleCouponsFancyStuff() {
    updateCouponMenuVisibility();

    // Shows at most one coupon hint per call: the tutorial dialog first, and the bundle tooltip
    // only on a later call.
    if (!userPreferences.shouldShowCouponTooltips()) return;

    if (!userPreferences.couponTutorialShown()) {
      trackingUtils.sendEvent(new TrackingEvent.CouponTutorialModalShow());
      CouponTutorialDialog.Companion.newInstance().show(getSupportFragmentManager(), "COUPON_TUTORIAL_DIALOG");

      // Marked as shown right after it is displayed, so the tutorial appears once. Its dismissal
      // calls back into this method, which then moves on to the tooltip.
      userPreferences.markCouponTutorialAsShown();
      return;
    }

    if (!userPreferences.couponBundleTooltipShown() && (getCurrentFragment() instanceof SearchBarFragment)) {
      SearchBarFragment sbf = (SearchBarFragment) getCurrentFragment();
      // The tooltip needs the coupon bundles view, which only HomeFragment provides, so any other
      // inner screen skips it.
      if (!(sbf.getCurrentFragment() instanceof HomeFragment)) return;

      trackingUtils.sendEvent(new TrackingEvent.CouponTooltipHomeShown());
      ((HomeFragment) sbf.getCurrentFragment()).getCouponBundlesView(couponsTab -> showCaseUtils.showCaseCouponBundle(this,couponsTab));
    }
  }

  @Override
  public void onCouponTutorialDialogDismissed() {
    trackingUtils.sendEvent(new TrackingEvent.CouponTutorialModalCompleted());
    handleCouponsFancyStuff();
  }

  private void updateHomeIfNeeded() {
    final Fragment homeFragment = getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT);
    final RegionWithCountry currentRegion = userPreferences.getCurrentRegionWithCountry();

    // Acts only when home exists, both regions are non-null, and their getRegion() results are
    // different references. It then adopts the stored region and runs the same path as a region
    // selection from the bus.
    if ((homeFragment != null) && (currentRegion != null) && (actualRegion != null) && (currentRegion.getRegion() != actualRegion.getRegion())) {
      actualRegion = currentRegion;
      onSelectedRegion(new OnSelectedRegion(currentRegion));
    }
  }

  private void setupHome(RegionSelector regionSelector, final RegionWithCountry currentRegion) {
    // Home is built only once a region exists. With no region and HIDE, the container stays empty
    // while the walkthrough picks one.
    if (currentRegion == null) {
      if (regionSelector == RegionSelector.SHOW) regionSelectorUtils.tryToAutoSelectRegionOrPresentRegionSelector();
    } else {
      // With a stored region, home is added if absent, whatever the selector value.
      initHomeIfNeeded();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    final FragmentManager fm = getSupportFragmentManager();
    // Up pops one fragment off the back stack and always reports the event as handled.
    fm.popBackStackImmediate();
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Returning false leaves text changes to the view; only submitted queries are acted on.
    return false;
  }

  private void trackApplicationStart(final Uri uri) {
    // Send the event on the application open
    if (uri != null) {
      trackingUtils.sendEvent(EVENT_APPLICATION_OPEN, uri.toString());
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    hasSavedState = true;
    // Lets onCreate reopen the region selector dialog instead of building home.
    outState.putBoolean(IS_SHOWING_DIALOG, regionSelectorUtils.isShowingDialog());
    outState.putSerializable(FILTER_CATEGORY, filterCategory);
  }

  @Override
  protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.MainActivity");
    super.onStart();

    // Branch session callback. On success it reads the deeplink path, saves marketing parameters,
    // adds attribution extras and starts a view intent for that path; on error it does nothing.
    Branch.getAutoInstance(this).initSession((referringParams, error) -> {
      if (error == null) {

        Uri uri;
        try {
          // getString throws when the key is absent, which ends the callback without starting
          // anything.
          uri = Uri.parse(referringParams.getString("$deeplink_path"));
        } catch (JSONException e) {
          // Without a deeplink path there is nothing to show the user.
          return;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        if (referringParams.has("~referring_link")) {
          try {
            final String referringUrl = referringParams.getString("~referring_link");
            final String deepLinkPath = referringParams.getString("$deeplink_path");
            // The saved marketing URL is the deeplink path followed by "?" and the query that
            // marketingCampaignsUtils.params builds from the referring link.
            final String url = deepLinkPath + "?" + marketingCampaignsUtils.params(Uri.parse(referringUrl));

            marketingCampaignsUtils.saveMarketingUrl(Uri.parse(url));
          } catch (JSONException ignore) {
            // Just ignore this, we'll follow the app without marketing tags for this session then.
          }
        }

        intent.putExtra(ATTRIBUTABLE, "branch");

        // A null feature is not added as an extra and is dropped from the user attributes by
        // mapFromFilteringNulls.
        final String branchFeature = BranchTracker.Companion.branchFeature(referringParams);
        if (branchFeature != null) {
          intent.putExtra(BRANCH_FEATURE, branchFeature);
        }

        // Install attribution and the install event are sent only for the first Branch session.
        if (BranchTracker.Companion.branchFirstSession(referringParams)) {
          trackingUtils.sendUserAttributes(
            CollectionsUtils.mapFromFilteringNulls(
              "is-branch-user", "true",
              "from-branch-feature", branchFeature
            )
          );

          trackingUtils.sendEvent(
            APP_INSTALL_FROM_BRANCH_EVENT,
            new InstallFromBranchPayload(branchFeature)
          );
        }

        startActivity(intent);
      }
    }, this.getIntent().getData(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return this intent, which onStart passes to the Branch session.
    setIntent(intent);
    // Any exception during handling is logged here and not rethrown.
    try {
      final String action = intent.getAction();
      if ((action != null) && action.equals(Intent.ACTION_VIEW)) {
        final Uri data = intent.getData();
        final Fragment currentFragment = getCurrentFragment();
        // Unlike onCreate, this path also accepts HomeFragment as the current fragment.
        if ((currentFragment instanceof BaseActionListFragment) || (currentFragment instanceof HomeFragment) || (currentFragment instanceof SearchBarFragment)) {
          handleViewIntent(data);
        }
      }
    } catch (Exception e) {
      Timber.w(e, "Error handling intent.");
    }
  }

  private void showDialog(final AppCompatDialogFragment fragment, final String tag) {
    final FragmentTransaction ft = getSupportFragmentManager()
      .beginTransaction();
    // Removes any dialog with the same tag in the transaction that shows the new one, so only one
    // dialog per tag stays up.
    final Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
    if (prev != null) {
      ft.remove(prev);
    }

    fragment.show(ft, tag);
  }

  private void initHomeIfNeeded() {
    final FragmentManager fm = getSupportFragmentManager();
    Fragment homeFragment = fm.findFragmentByTag(HOME_FRAGMENT);

    // Adds the search bar fragment as the root under HOME_FRAGMENT only when none exists.
    // executePendingTransactions makes it current at once, which onCreate relies on when it calls
    // getCurrentFragment right after.
    if (homeFragment == null) {
      homeFragment = getSearchBarFragment();
      fm.beginTransaction()
        .add(R.id.container, homeFragment, HOME_FRAGMENT)
        .commit();
      fm.executePendingTransactions();
      ActivityCompat.invalidateOptionsMenu(this);
    }
  }

  private void refreshCurrentFragmentIfPossible() {

    // Some of our fragments can be refreshed. Let's try to refresh it.
    final Fragment currentFragment = getCurrentFragment();

    if (currentFragment instanceof Refresheable) {
      ((Refresheable)currentFragment).refresh();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Forwarded for every request code, before the switch below.
    followRestaurantUtils.onActivityResult(getFrom(), requestCode, resultCode, data);

    switch (requestCode) {
      case LoginActivity.NEW_ONBOARDING_CODE:
      case THEFORK_INTERSITIAL_CODE:
        // Example: onboarding finishing with RESULT_OK gives HIDE, so home is built only if a
        // region is now stored. Cancelling gives SHOW, which also starts region selection when
        // none is stored.
        setupHome(resultCode == RESULT_OK ? RegionSelector.HIDE : RegionSelector.SHOW, userPreferences.getCurrentRegionWithCountry());
        break;
      default:
        break;
    }
  }

  /**
   * Replaces the container fragment and pushes the change onto the back stack, so back restores
   * the previous fragment. getCurrentFragment is read before the commit, so the transition manager
   * receives the outgoing fragment. commitAllowingStateLoss lets this run after state is saved,
   * but then the change isn't kept in the saved state.
   */
  private void replaceAndCommitFragment(final Fragment fragment, final FragmentTransaction ft, final String tag, @Nullable final FragmentTransitionManager ftm) {
    ft.replace(R.id.container, fragment, tag);

    (null != ftm ? ftm.prepareTransition(ft, getCurrentFragment(), fragment) : ft.setTransition(FragmentTransaction.TRANSIT_NONE))
      .addToBackStack(null)
      .commitAllowingStateLoss();
  }

  private void replaceAndCommitFragment(final Fragment fragment, final FragmentTransaction ft, final String tag) {
    replaceAndCommitFragment(fragment, ft, tag, null);
  }

  private void popToRootAndAddFragment(final Fragment fragment, final FragmentTransitionManager ftm) {
    // The transaction is begun before the pops but filled only after them, so it replaces the root
    // that remains.
    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    popToRootFragment();

    // Pushed with the sub-list tag above an empty stack, so back returns straight to the root.
    replaceAndCommitFragment(fragment, ft, SUB_LIST_FRAGMENT_TAG, ftm);
    ActivityCompat.invalidateOptionsMenu(this);
  }

  private void popToRootAndAddFragment(final Fragment fragment) {
    popToRootAndAddFragment(fragment, null);
  }

  private void replaceFragmentIfSameIsOnTop(final Fragment fragment, final String tag) {
    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    final Fragment currentFragment = getCurrentFragment();

    // Pops a top fragment that has the same tag first, so repeated calls keep a single such screen
    // on the stack instead of stacking copies.
    if ((currentFragment != null) && (tag.equals(currentFragment.getTag()))) {
      popTopFragment();
    }

    replaceAndCommitFragment(fragment, ft, tag);
    ActivityCompat.invalidateOptionsMenu(this);
  }

  private void popTopFragment() {
    getSupportFragmentManager().popBackStackImmediate();
  }

  private void popToRootFragment() {
    final FragmentManager fm = getSupportFragmentManager();

    // Pops up to and including the first entry, which empties the stack and leaves the root added
    // without a back stack entry. An empty stack is left as is.
    if (fm.getBackStackEntryCount() > 0) {
      // Pop everything
      fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  private Fragment getCurrentFragment() {
    final FragmentManager fm = getSupportFragmentManager();
    // Fragment now in the container, or null when it is empty.
    return fm.findFragmentById(R.id.container);
  }

  private void handleViewIntent(final Uri uri) {
    // Reset before the checks, so even an ignored URI sets the section back to HOME.
    filterCategory = FilterCategory.HOME;

    // A null URI or one with no path segments is ignored.
    if (uri == null || uri.getPathSegments().isEmpty()) {
      return;
    }

    if (uri.toString().startsWith("https://links.example")) {
      /*
        Deeplinks sent by branch links should not be considered by this method.
        They are already handled in onStart.
      */
      return;
    }

    // Dispatches on the first path segment. For example, a path of /restaurante/x opens
    // ProfileActivity with the same URI, /feed does nothing, and any other path becomes a search
    // attributed to DEEPLINK.
    if (uri.getPathSegments().get(0).equals("restaurante")) {
      final Intent intent = new Intent(this, ProfileActivity.class);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(uri);
      startActivity(intent);
    } else if (uri.getPathSegments().get(0).equals(FEED_PATH)) {
      // no-op
    } else {
      final SearchModel searchModel = deepLinkingUtils.parseListAndChangeCountryIfNeeded(uri).toSearchModel();
      launchSearchActivity(searchModel, Attributable.DEEPLINK);
    }
  }

  public String getFrom() {
    // Attribution value of the current screen, passed to follow and login handling.
    return getAttributable().getValue();
  }

  public Attributable getAttributable() {
    // The search bar fragment reports its own attribution; an empty container or any unlisted
    // fragment gives UNKNOWN.
    final Fragment currentFragment = getCurrentFragment();

    if (currentFragment instanceof HomeFragment) {
      return Attributable.HOME;
    } else if (currentFragment instanceof SearchBarFragment) {
      return ((SearchBarFragment) currentFragment).getAttributable();
    } else if (currentFragment instanceof FavoritesFragment) {
      return Attributable.FAVORITES;
    } else if (currentFragment instanceof MyCouponsFragment) {
      return Attributable.MY_COUPONS;
    } else {
      return Attributable.UNKNOWN;
    }
  }

  @Override public void hideKeyboard() {
    this.hideSoftKeyboard();
  }

  @Override public void onRequestSearch(SearchModel searchModel) {
    launchSearchActivity(searchModel, null);
  }

  @Override public void requestLocation() {
    // Marks the request as coming from search, then asks for GPS and the permission.
    requestLocationFromSearch = true;
    requestPermissions();
  }


  @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Only the location code is handled. A pending search request is used once: the flag is
    // cleared, the last known location refreshed, and a search built with SearchModel(true)
    // launched.
    if (requestCode == RequestCode.LOCATION_PERMISSIONS.getValue()) {
      bus.post(new TrackingUtils.PermissionsGranted());
      trackingUtils.sendEvent(new TrackingEvent.AcceptanceLocation(true, getAttributable()));
      if (requestLocationFromSearch) {
        requestLocationFromSearch = false;
        locationUtils.updateBestLastKnownLocation();
        launchSearchActivity(new SearchModel(true), null);
      }
    }

  }

  @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
    if (requestCode == RequestCode.LOCATION_PERMISSIONS.getValue()) {
      // Clears the pending search, so a grant that arrives later from elsewhere doesn't launch it.
      requestLocationFromSearch = false;
      trackingUtils.sendEvent(new TrackingEvent.AcceptanceLocation(false, Attributable.ONBOARDING));
    }
  }

  @Override public void onDismiss(final RegionSelectorDialog dialog) {
    final RegionWithCountry currentRegionWithCountry = userPreferences.getCurrentRegionWithCountry();
    final Fragment currentFragment = getCurrentFragment();

    // Builds home after the selector closes only when a region is stored, the container is empty,
    // and state hasn't been saved.
    if ((currentRegionWithCountry != null) && (currentFragment == null) && !hasSavedState) {
      initHomeIfNeeded();
    }
  }

  @Override public void onSuccess(final RegionWithCountry currentRegionWithCountry) {
    final Fragment currentFragment = getCurrentFragment();

    // An existing screen is popped to the root and refreshed if it is a list; an empty container
    // gets home instead.
    if ((currentFragment != null) && currentFragment.isAdded()) {
      popToRootFragment();
      final Fragment top = getCurrentFragment();
      if (top instanceof BaseActionListFragment) {
        ((BaseActionListFragment) top).refresh();
      }
    } else {
      initHomeIfNeeded();
    }
  }

  @Override public void onDismiss(final OutOfRegionDialog dialog) {
    // Leaving the out-of-region dialog opens the region selector with false, where
    // openRegionSelector passes true.
    regionSelectorUtils.showRegionSelectorDialog(false);
  }

  /**
   * Otto delivers this while the activity is registered. It follows the same pop-and-refresh or
   * create-home path as onSuccess, but first records actualRegion, which keeps updateHomeIfNeeded
   * from repeating the rebuild, and finally resyncs the coupon menu.
   */
  @Subscribe public void onSelectedRegion(final OnSelectedRegion onSelectedRegion) {
    actualRegion = onSelectedRegion.getRegionWithCountry();
    final Fragment currentFragment = getCurrentFragment();

    if ((currentFragment != null) && currentFragment.isAdded()) {
      popToRootFragment();
      final Fragment top = getCurrentFragment();
      if (top instanceof BaseActionListFragment) {
        ((BaseActionListFragment) top).refresh();
      }
    } else {
      initHomeIfNeeded();
    }

    updateCouponMenuVisibility();
  }

  @Override public boolean onQueryTextSubmit(String query) {
    trackingUtils.sendEvent(new TrackingEvent.SearchQueryString(query, Attributable.AUTOCOMPLETE));

    hideKeyboard();
    launchSearchActivity(new SearchModel(query), null);
    // Returning true marks the query as handled.
    return true;
  }

  @Override public void onAction(Action action, TrackingContext trackingContext) {
    // Dispatches on the action's runtime type; an action that matches no branch is ignored.
    if (action instanceof LaunchActivityAction) {
      final LaunchActivityAction launchActivityAction = (LaunchActivityAction) action;
      final Intent intent = launchActivityAction.getIntent();
      final PackageManager pm = getPackageManager();
      final List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
      // Starts the intent only when some activity resolves it, since starting an unresolvable
      // intent throws ActivityNotFoundException.
      final boolean canBeOpenedSafely = (!activityList.isEmpty());

      if (canBeOpenedSafely) {
        startActivityForResult(intent, launchActivityAction.getRequestCode());
      }
    } else if (action instanceof FragmentAction) {
      // List screens are pushed over the root, and the section becomes LIST.
      filterCategory = FilterCategory.LIST;
      final Fragment fragment = ((FragmentAction) action).getFragment(trackingContext);
      popToRootAndAddFragment(fragment);
    } else if (action instanceof ShowDialogAction) {
      final ShowDialogAction dialogAction = (ShowDialogAction) action;
      dialogAction.getDialog().show(getSupportFragmentManager(), "SHOW_DIALOG");
    } else if (action instanceof LoveSeekerAction) {
      final LoveSeekerAction loveSeekerAction = (LoveSeekerAction) action;
      loveSeeker.sendFeedback(container, loveSeekerAction.getText(), loveSeekerAction.getNegativeReasons(), loveSeekerAction.getAnswer());
    } else if (action instanceof LoginAction) {
      launchLoginActivity(((LoginAction) action).getFrom());
    } else if (action instanceof RefreshAction) {
      refreshCurrentFragmentIfPossible();
    } else if (action instanceof ErrorAction) {

      // In some situations we get an error that it can be handled by the current fragment. Let's try to
      // finish the error process...
      final Fragment currentFragment = getCurrentFragment();

      if (currentFragment instanceof Errorable) {
        ((Errorable) currentFragment).showError();
      }
    } else if (action instanceof FollowRestaurantAction) {
      followRestaurantUtils.handleFollow(this, action, getFrom());
    }
  }

  @Override
  public void onUserRequestedToApplyNewFilters(final SearchModel searchModel) {
    // The filter event compares default search params with the chosen ones and is skipped when no
    // search type is set. The search launches either way.
    if (searchModel.getSearchType() != null) {
      trackingUtils.sendEvent(new TrackingEvent.SearchFilterApply(searchModel.getSearchType().getValue(), new SearchModel().toSearchParams(), searchModel.toSearchParams()));
    }

    launchSearchActivity(searchModel, null);
  }

  // Autocomplete search
  @Override public void onClickAutocompleteResult(AutocompleteResult autocompleteResult) {
    hideKeyboard();
    trackingUtils.sendEvent(new TrackingEvent.SearchAutocompleteCompleted(autocompleteResult.getType(), autocompleteResult.getSlug()));

    // Restaurants open their profile directly. Other results become a one-facet search, with zones
    // placed in SearchModel's second argument and other types in its first.
    if (autocompleteResult.isRestaurant()) {
      startActivity(ProfileActivity.newIntent(this, autocompleteResult, "autocomplete-restaurant"));
    } else {

      final GraphQLFacet autocompleteFacet = new GraphQLFacet(autocompleteResult.getSlug(),
        autocompleteResult.getName(), autocompleteResult.getCount());

      SearchModel searchModel = autocompleteResult.isZone() ? new SearchModel(null
        , Collections.singletonList(autocompleteFacet)) : new SearchModel(Collections.singletonList
        (autocompleteFacet), null);

      Attributable from = Attributable.AUTOCOMPLETE;

      launchSearchActivity(searchModel, from);
    }
  }

  @Override public void onClickSearchQuery(String query) {
    hideKeyboard();
    trackingUtils.sendEvent(new TrackingEvent.SearchQueryString(query, Attributable.AUTOCOMPLETE));

    SearchModel searchModel = new SearchModel(query);
    Attributable from = Attributable.AUTOCOMPLETE;

    launchSearchActivity(searchModel, from);
  }

  @Override public void openRegionSelector() {
    regionSelectorUtils.showRegionSelectorDialog(true);
  }

  @Override public void launchLoginActivity(String from) {
    // Request code 0 falls to the default case in onActivityResult, though followRestaurantUtils
    // still receives it.
    startActivityForResult(LoginActivity.newIntent(this, from), 0);
  }

  @Override public void openCommunicationChannels() {
    trackingUtils.sendEvent(USER_COMMUNICATION_CHANNEL_OPEN);
    // Pops an existing communication channels screen first, so opening it twice keeps a single
    // copy.
    replaceFragmentIfSameIsOnTop(CommunicationChannelsFragment.newInstance(), "CommunicationChannels");
  }

  @Override public void openHomeFragment() {
    replaceFragmentInBottomBar(getSearchBarFragment());
    //Bottom tab's home is the same as SearchBarFragment.
    bottomNavigation.getMenu().findItem(R.id.discover).setChecked(true);
  }

  public void replaceFragmentInBottomBar(final Fragment fragment) {
    // Tab switches empty the back stack and replace the container without a back stack entry, so
    // back from a tab doesn't return to the previous tab.
    clearBackStack();
    getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  private void launchSearchActivity(SearchModel model, @Nullable Attributable from) {

    //Set the status of the search view back to original
    getSearchBarFragment().returnToHomeFragment();
    // The shared search bar fragment was reset to home just before, so coming back shows home. A
    // null from is passed to SearchActivity unchanged.
    hideKeyboard();
    startActivity(SearchActivity.newIntent(MainActivity.this, model, from));
  }

  @Override public void onClickClose(MigrationAlertFragment migrationAlertFragment) {
    migrationAlertFragment.dismiss();
  }
}
