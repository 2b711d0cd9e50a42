/*
 * Keeps the app's per-user state in a ComplexPreferences store: selected region, customer, login
 * token, coupons, reservations, communication channels and flags for tutorials and tooltips seen.
 * Only the selected region is cached in memory; every other read goes back to the store. The
 * single instance registers itself on an Otto Bus when it is constructed, so it posts UserStored
 * and Logout events and handles RemoveReservationEvent by deleting that reservation. List entries
 * are appended by reading the stored list, adding to it and writing the whole list back; reads
 * load an array and copy it into a mutable list. The current region decides the currency, time
 * zone, site URL and whether coupons are shown.
 */
package com.fentabex.redo.utils;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.fentabex.redo.data.api.response.CommunicationChannel;
import com.fentabex.redo.data.api.response.Coupon;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.database.StoredReservation;
import com.fentabex.redo.model.BrokenCustomer;
import com.fentabex.redo.model.Country;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.model.Region;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

@Singleton
public class UserPreferences {
  private static final String PREF_REGION = "pref_region";
  private static final String PREF_LAST_LOCAL_NOTIFICATION_CREATED = "PREF_LAST_LOCAL_NOTIFICATION_CREATED";
  private static final String PREF_CUSTOMER = "pref_customer";
  public static final String PREF_STORED_RESERVATIONS = "PREF_STORED_RESERVATIONS";
  public static final String PREF_STORED_COUPONS = "PREF_STORED_COUPONS";
  public static final String PREF_STORED_VISA_BIN = "PREF_STORED_VISA_BIN";
  public static final String PREF_STORED_USER_ID = "PREF_STORED_USER_ID";
  public static final String PREF_STORED_SEE_COUPON_TUTORIAL = "PREF_COUPON_TUTORIAL";
  public static final String PREF_STORED_SEE_COUPON_BUNDLE_TOOLTIP = "PREF_COUPON_BUNDLE_TOOLTIP";
  public static final String PREF_STORED_SEE_COUPON_CARD_TOOLTIP = "PREF_COUPON_CARD_TOOLTIP";
  public static final String PREF_STORED_COMM_CHANNELS = "PREF_STORED_COMM_CHANNELS";
  public static final String PREF_STORED_TOKEN = "PREF_STORED_TOKEN";
  public static final String PREF_STORED_NEW_REGION_ALERT_TIME = "PREF_STORED_NEW_REGION_ALERT_TIME";
  /**
   * The old key and the V2 key are kept side by side: reads use the old key for "buenos-aires" and
   * V2 for other regions, while markHasCouponsAvailableSinceAcquisition always writes the old key.
   */
  private static final String PREF_HAS_COUPONS_AVAILABLE_SINCE_ACQUISITION_OLD = "PREF_HAS_COUPONS_AVAILABLE_SINCE_ACQUISITION";
  private static final String PREF_HAS_COUPONS_AVAILABLE_SINCE_ACQUISITION = "PREF_HAS_COUPONS_AVAILABLE_SINCE_ACQUISITION_V2";
  private static final String PREF_HAS_SEEN_LOYALTY_TUTORIAL = "PREF_HAS_SEEN_LOYALTY_TUTORIAL";

  /**
   * Region codes that turn on coupons and allow the V2 acquisition flag to be written.
   * Arrays.asList gives a fixed-size list, and getCouponRegions returns it directly, so calling
   * add or remove on the result throws UnsupportedOperationException.
   */
  private final List<String> couponRegions = Arrays.asList("buenos-aires", "sao-paulo");

  private final Context context;
  @Getter private final ComplexPreferences complexPreferences;
  private final Bus bus;
  private final TimeUtils timeUtils;
  /**
   * Loaded once in the constructor and replaced only by storeCurrentRegion; null means no region
   * has been selected, which every region-based getter here checks for.
   */
  private RegionWithCountry regionWithCountry;

  @Inject
  public UserPreferences(Context context, ComplexPreferences complexPreferences, Bus bus, TimeUtils timeUtils) {
    this.context = context;
    this.complexPreferences = complexPreferences;
    this.bus = bus;
    this.timeUtils = timeUtils;
    // Registering in the constructor lets this instance receive RemoveReservationEvent as soon as
    // the injector creates it.
    this.bus.register(this);
    this.regionWithCountry = complexPreferences.getObject(PREF_REGION, RegionWithCountry.class);
    initUserIdIfNeeded(complexPreferences);
  }

  /**
   * A random UUID string is written only when the key is absent, so later constructions keep the
   * first id and getUserId keeps returning it.
   */
  private void initUserIdIfNeeded(ComplexPreferences complexPreferences) {
    if (!complexPreferences.contains(PREF_STORED_USER_ID)) {
      complexPreferences.putObject(PREF_STORED_USER_ID, UUID.randomUUID().toString());
    }
  }

  public List<String> getCouponRegions() { return this.couponRegions; }

  public RegionWithCountry getCurrentRegionWithCountry() {
    return regionWithCountry;
  }

  public Country getCurrentCountry() {
    RegionWithCountry regionWithCountry = getCurrentRegionWithCountry();
    return regionWithCountry != null ? regionWithCountry.getCountry() : null;
  }

  public Region getCurrentRegion() {
    RegionWithCountry regionWithCountry = getCurrentRegionWithCountry();
    return regionWithCountry != null ? regionWithCountry.getRegion() : null;
  }

  /**
   * Updates the cache before the store, so getters in the same session see the new region right
   * away.
   */
  public void storeCurrentRegion(RegionWithCountry newRegionWithCountry) {
    regionWithCountry = newRegionWithCountry;
    complexPreferences.putObject(PREF_REGION, newRegionWithCountry);
  }

  public boolean hasSelectedRegion() {
    return getCurrentRegionWithCountry() != null;
  }

  public TimeZone getCurrentRegionTimezone() {
    return regionWithCountry != null ? regionWithCountry.getRegion().getTimeZone() : null;
  }

  public Locale getCurrentLocale() {
    return Locale.getDefault();
  }

  /**
   * Concatenates the country's currency symbol and the amount with no separator, e.g. symbol "$"
   * and 25 give "$25".
   */
  public String currencify(Integer amount) {
    return getCurrency() + amount;
  }

  /**
   * Writes the customer first, then posts UserStored carrying the same customer object.
   */
  public void storeCustomer(Customer customer) {
    complexPreferences.putObjectSync(PREF_CUSTOMER, customer);
    bus.post(new UserStored(customer));
  }

  /**
   * Reads the key as a Customer first; if that gives null, it reads the same key as a
   * BrokenCustomer and converts it with toCustomer, returning null only if both reads give null.
   */
  public Customer getStoredCustomer() {
    Customer customer = complexPreferences.unsafeGetObject(PREF_CUSTOMER, Customer.class);
    if (customer != null) {
      return customer;
    }
    BrokenCustomer brokenCustomer = complexPreferences.unsafeGetObject(PREF_CUSTOMER, BrokenCustomer.class);
    return brokenCustomer != null ? brokenCustomer.toCustomer() : null;
  }

  /**
   * Duplicates are not checked, so storing the same coupon twice leaves two entries.
   */
  public void storeCoupon(Coupon coupon) {
    List<Coupon> storedCoupons = complexPreferences.getObject(PREF_STORED_COUPONS, List.class);

    if (storedCoupons == null) {
      storedCoupons = new ArrayList<>();
    }

    storedCoupons.add(coupon);

    complexPreferences.putObject(PREF_STORED_COUPONS, storedCoupons);
  }

  /**
   * Rebuilds the list from getCoupons, which already drops old coupons, so deleting also removes
   * expired coupons from the store; every coupon whose secureId matches is removed.
   */
  public void deleteCoupon(Coupon couponToDelete) {
    List<Coupon> filteredList = CollectionsUtils
            .filter(getCoupons(), coupon -> !coupon.getSecureId().equals(couponToDelete.getSecureId()));
    complexPreferences.putObject(PREF_STORED_COUPONS, filteredList);
  }

  @NonNull
  public List<Coupon> getCoupons() {
    Coupon[] couponArray = complexPreferences.getObject(PREF_STORED_COUPONS, Coupon[].class);

    if (couponArray == null) {
      return new ArrayList<>();
    }

    List<Coupon> couponList = new ArrayList<>(Arrays.asList(couponArray));

    // Old coupons are hidden from the result but stay in the store until the next deleteCoupon
    // rewrites the list.
    return CollectionsUtils.filter(couponList, coupon -> !coupon.isOld(timeUtils));
  }

  public void storeReservation(StoredReservation storedReservation) {
    List<StoredReservation> reservationList = complexPreferences.getObject(PREF_STORED_RESERVATIONS, List.class);

    if (reservationList == null) {
      reservationList = new ArrayList<>();
    }

    reservationList.add(storedReservation);

    complexPreferences.putObject(PREF_STORED_RESERVATIONS, reservationList);
  }

  /**
   * True if any non-old coupon has this benefit key and this date; both arguments are
   * dereferenced, so neither may be null.
   */
  public boolean couponBenefitWasRedeemed(String couponBenefitId, String coupondate) {
    return CollectionsUtils
            .any(getCoupons(), c -> couponBenefitId.equals(c.getBenefit().couponKey()) && coupondate.equals(c.getDate()));
  }

  public void storeReservation(GraphQLReservation reservation) {
    StoredReservation storedReservation = new StoredReservation(reservation);
    storeReservation(storedReservation);
  }

  /**
   * Returns a new mutable list each call, empty when nothing is stored, so callers may edit it
   * without touching the store.
   */
  public List<StoredReservation> getReservations() {
    StoredReservation[] reservationArray = complexPreferences.getObject(PREF_STORED_RESERVATIONS, StoredReservation[].class);

    return reservationArray != null ? new ArrayList<>(Arrays.asList(reservationArray)) : new ArrayList<>();
  }

  /**
   * Needs a selected region, since the current region and country are dereferenced with no null
   * check.
   */
  public String getFentabexRegionURL() {
    final String regionCode = getCurrentRegion().getCode();
    final String countryCode = getCurrentCountry().getCode();

    // Chile uses its plain country TLD, the rest use "com." plus the country code
    final String countryTLD = countryCode.equals("cl") ? "cl" : ("com." + countryCode);

    return String.format("https://%s.%stablebook.%s.example", regionCode, "", countryTLD);
  }

  public void removeReservation(String reservationId) {
    List<StoredReservation> reservations = getReservations();

    if (reservations != null) {
      List<StoredReservation> listReservations = new ArrayList<>(reservations);

      // Removes every reservation with this id from a copy, then writes the copy back in place of
      // the stored list.
      CollectionsUtils.remove(listReservations, reservation -> reservation.getId().equals(reservationId));

      complexPreferences.putObject(PREF_STORED_RESERVATIONS, listReservations);
    }
  }

  public String getUserId() {
    return complexPreferences.getObject(PREF_STORED_USER_ID, String.class);
  }

  public String getVisaBin() {
    return complexPreferences.getObject(PREF_STORED_VISA_BIN, String.class);
  }

  public void storeVisaBin(String visaBin) {
    complexPreferences.putObject(PREF_STORED_VISA_BIN, visaBin);
  }

  public String getLoginToken() {
    return complexPreferences.getObject(PREF_STORED_TOKEN, String.class);
  }

  public void storeLoginToken(String token) {
    complexPreferences.putObjectSync(PREF_STORED_TOKEN, token);
  }

  /**
   * Returns 0 when no alert time has ever been stored.
   */
  public final long getNewRegionAlertTime() {
    Long lastTimeAlerted = complexPreferences.getObject(PREF_STORED_NEW_REGION_ALERT_TIME, Long.class);
    if(lastTimeAlerted == null) {
      return 0;
    }
    return lastTimeAlerted;
  }

  public final void storeNewRegionAlertTime(Long value) {
    complexPreferences.putObject(PREF_STORED_NEW_REGION_ALERT_TIME, value);
  }

  /**
   * Login state depends only on the presence of a token, not on a stored customer.
   */
  public boolean isLoggedIn() {
    return getLoginToken() != null;
  }

  /**
   * Local keys are cleared before the Facebook step, so isLoggedIn is already false when that step
   * runs; Logout is posted right after starting it, without waiting for the async revocation to
   * finish.
   */
  public void logout() {
    complexPreferences.removeKeySync(PREF_STORED_TOKEN);
    complexPreferences.removeKeySync(PREF_CUSTOMER);
    complexPreferences.removeKeySync(PREF_STORED_COMM_CHANNELS);

    // The Facebook SDK must be initialized before its access token can be read, so when it is not,
    // the revocation runs as the init callback.
    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.sdkInitialize(context, this::logoutAndRemoveFacebookAppIfLogged);
    } else {
      logoutAndRemoveFacebookAppIfLogged();
    }
    bus.post(new Logout());
  }

  private void logoutAndRemoveFacebookAppIfLogged() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // Only a current, unexpired token triggers anything; the DELETE on the permissions edge runs
    // asynchronously, and its callback logs out of LoginManager whatever the response.
    if (accessToken != null && !accessToken.isExpired()) {
      // revoke permission
      /* make the API call */
      new GraphRequest(
              accessToken,
              "/me/permissions/",
              null,
              HttpMethod.DELETE,
              response -> LoginManager.getInstance().logOut()
      ).executeAsync();
    }
  }

  /**
   * Removes each stored reservation whose hasDateTime() is true; each removal reads and rewrites
   * the whole stored list again.
   */
  private void purgeReservations(RedoDateLogic logic, TimeUtils timeUtils) {
    List<StoredReservation> reservations = getReservations();

    for (StoredReservation reservation : reservations) {
      if (reservation.hasDateTime()) {
        removeReservation(reservation);
      }
    }
  }

  /**
   * Goes straight to the underlying SharedPreferences with apply(), which commits in memory at
   * once and writes to disk in the background; the getter reads the same key and defaults to
   * false.
   */
  public void storeHasSeenLoyaltyTutorial(boolean shown) {
    complexPreferences.getPreferences().edit()
            .putBoolean(PREF_HAS_SEEN_LOYALTY_TUTORIAL, shown)
            .apply();
  }

  public boolean hasSeenLoyaltyTutorial() {
    return complexPreferences.getPreferences().getBoolean(PREF_HAS_SEEN_LOYALTY_TUTORIAL, false);
  }


  /**
   * The Bus calls this because the constructor registered the instance; it deletes by id through
   * the same path as a direct call.
   */
  @Subscribe
  public void onRemoveReservation(RemoveReservationEvent event) {
    removeReservation(event.getReservationId());
  }

  public void removeReservation(StoredReservation storedReservation) {
    removeReservation(storedReservation.getId());
  }

  /**
   * Null when no region is selected.
   */
  public String getCurrency() {
    Country country = getCurrentCountry();
    return country != null ? country.getCurrencySymbol() : null;
  }

  /**
   * True only when the region has coupons and its acquisition flag has not been set.
   */
  public Boolean shouldShowCouponTooltips() {
    return shouldShowCoupons() && !hasCouponsAvailableSinceAcquisition();
  }

  public Boolean shouldShowCoupons() {
    Region region = getCurrentRegion();
    return region != null && getCouponRegions().contains(region.getCode());
  }

  /**
   * Example: in "sao-paulo" both keys become true; in a region outside couponRegions only the old
   * key is set, so a later hasCouponsAvailableSinceAcquisition there, which reads V2, still
   * returns false.
   */
  public void markHasCouponsAvailableSinceAcquisition() {
    Region region = getCurrentRegion();
    complexPreferences.putBoolean(PREF_HAS_COUPONS_AVAILABLE_SINCE_ACQUISITION_OLD, true);
    if (region != null) {
      if (couponRegions.contains(region.getCode())) {
        complexPreferences.putBoolean(PREF_HAS_COUPONS_AVAILABLE_SINCE_ACQUISITION, true);
      }
    }
  }

  /**
   * With no region selected this returns false without reading either key.
   */
  @NonNull
  public boolean hasCouponsAvailableSinceAcquisition() {
    Region region = getCurrentRegion();
    if (region == null) { return false; }
    if (region.getCode().equals("buenos-aires")) {
      return complexPreferences.getBoolean(PREF_HAS_COUPONS_AVAILABLE_SINCE_ACQUISITION_OLD);
    }
    else {
      return complexPreferences.getBoolean(PREF_HAS_COUPONS_AVAILABLE_SINCE_ACQUISITION);
    }
  }

  /**
   * This flag and the two tooltip flags below only ever move to true through these mark methods;
   * each getter returns the stored value for its key.
   */
  public void markCouponTutorialAsShown() {
    complexPreferences.putBoolean(PREF_STORED_SEE_COUPON_TUTORIAL, true);
  }

  @NonNull
  public Boolean couponTutorialShown() {
    return complexPreferences.getBoolean(PREF_STORED_SEE_COUPON_TUTORIAL);
  }

  public void markCouponBundleTooltipAsShown() {
    complexPreferences.putBoolean(PREF_STORED_SEE_COUPON_BUNDLE_TOOLTIP, true);
  }

  @NonNull
  public Boolean couponBundleTooltipShown() {
    return complexPreferences.getBoolean(PREF_STORED_SEE_COUPON_BUNDLE_TOOLTIP);
  }

  public void markCouponCardTooltipAsShown() {
    complexPreferences.putBoolean(PREF_STORED_SEE_COUPON_CARD_TOOLTIP, true);
  }

  @NonNull
  public Boolean couponCardTooltipShown() {
    return complexPreferences.getBoolean(PREF_STORED_SEE_COUPON_CARD_TOOLTIP);
  }

  /**
   * Stores the current wall-clock time in epoch milliseconds.
   */
  public void localNotificationCreated() {
    complexPreferences.putObject(PREF_LAST_LOCAL_NOTIFICATION_CREATED, Calendar.getInstance().getTimeInMillis());
  }

  public Long getLastNotificationCreated() {
    return complexPreferences.getObject(PREF_LAST_LOCAL_NOTIFICATION_CREATED, Long.class);
  }

  /**
   * Adds the new channels to those already stored without deduplication; logout removes the whole
   * key.
   */
  public void storeCommunicationChannels(List<CommunicationChannel> communicationChannels) {
    List<CommunicationChannel> storedCommunicationChannels =
            complexPreferences.getObject(PREF_STORED_COMM_CHANNELS, List.class);

    if (storedCommunicationChannels == null) {
      storedCommunicationChannels = new ArrayList<>();
    }

    storedCommunicationChannels.addAll(communicationChannels);

    complexPreferences.putObject(PREF_STORED_COMM_CHANNELS, storedCommunicationChannels);
  }


  /**
   * Returns the stored array as is, with no conversion of a missing value into an empty array as
   * getReservations does.
   */
  public CommunicationChannel[] getCommunicationChannels() {
    return complexPreferences.getObject(PREF_STORED_COMM_CHANNELS, CommunicationChannel[].class);
  }

  /**
   * Event posted by storeCustomer after the customer is written.
   */
  @Getter
  @AllArgsConstructor
  public static class UserStored {
    private final Customer customer;
  }

  @Getter
  @AllArgsConstructor
  public static class UserUpdated {
    private final Customer customer;
  }

  /**
   * Event handled by onRemoveReservation, which deletes the reservation with this id.
   */
  @Getter
  @AllArgsConstructor
  public static class RemoveReservationEvent {
    private final String reservationId;
  }

  /**
   * Event with no data, posted at the end of logout.
   */
  public static class Logout {
  }
}
