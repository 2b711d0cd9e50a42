/*
 * Picks the user's region, either automatically as the nearest configured region under 50 km from
 * the best known location, or by showing the region selector or the out-of-region dialog on the
 * given activity. Selections travel over the Otto bus: an OnSelectRegion event, whether it is
 * posted here or by the dialog, reaches onSelectRegion, which stores a changed region, notifies
 * RedoDateLogic and posts OnSelectedRegion. The dialog reference is kept so that config changes
 * can refresh it and so it can be found again by tag after the activity is recreated.
 */
package com.fentabex.redo.utils;

import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;

import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.utils.location.LocationUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class RegionSelectorUtils {

  /**
   * Fragment tag shared by showRegionSelectorDialog and restoreDialog, so both must use the same
   * value for the dialog to be found after recreation.
   */
  private final static String REGION_SELECTOR_DIALOG = "dialog";

  // Distance between the user and a region under which the region can be selected automatically.
  private static final int MAX_DISTANCE_FOR_AUTO_SELECT = 50000; //50KM

  @Inject Bus bus;
  @Inject TrackingUtils trackingUtils;
  @Inject LocationUtils locationUtils;
  @Inject UserPreferences userPreferences;
  @Inject TimeUtils timeUtils;
  @Inject RedoDateLogic redoDateLogic;
  @Inject ConfigManager configManager;

  private final FragmentActivity activity;
  private final RegionSelectorDialog.RegionSelectorDialogListener listener;
  /**
   * Set by showRegionSelectorDialog or restoreDialog. While it is null, isShowingDialog returns
   * false and config changes are ignored.
   */
  public RegionSelectorDialog regionSelectorDialog;

  public RegionSelectorUtils(FragmentActivity activity, RegionSelectorDialog.RegionSelectorDialogListener listener) {
    // Injection must come before bus.register, because bus is an injected field and stays null
    // until then.
    RedoApplication.get(activity).inject(this);
    this.activity = activity;
    this.listener = listener;
    bus.register(this);
  }

  @Subscribe
  public void onConfigChanged(ConfigManager.ConfigChangedEvent event) {
    if (regionSelectorDialog != null) {
      regionSelectorDialog.updateRegionWithCurrentConfig();
    }
  }

  public boolean isShowingDialog() {
    return regionSelectorDialog != null;
  }

  public void tryToAutoSelectRegionOrPresentRegionSelector() {
    RegionWithCountry regionWithCountry = getClosestRegion();
    if (regionWithCountry != null) {
      // Automatically select closest region
      trackingUtils.sendEvent("selected-region", regionWithCountry);
      // onSelectRegion in this class also receives this event. It stores the region and posts
      // OnSelectedRegion only when it differs from the current one, so it is posted here otherwise.
      RegionWithCountry storedRegionWithCountry = userPreferences.getCurrentRegionWithCountry();
      // The stored region is read before this post because Otto delivers it synchronously to
      // onSelectRegion, which may overwrite it. Reading it afterwards would make a changed region
      // look unchanged, and OnSelectedRegion would be posted twice.
      bus.post(new RegionSelectorDialog.OnSelectRegion(regionWithCountry));
      if (storedRegionWithCountry != null
              && regionWithCountry.getRegion().equals(storedRegionWithCountry.getRegion())) {
        bus.post(new OnSelectedRegion(regionWithCountry));
      }
    } else if (locationUtils.hasCachedLocation()) {
      // Unable to select any region although a location is known
      showOutOfRedoRegionDialog();
    } else {
      // Not cancelable, since no region was chosen and no location is known.
      showRegionSelectorDialog(false);
    }
  }

  public void restoreDialog () {
    // After recreation the fragment manager still holds the dialog but this new instance does not,
    // so looking it up by tag and resetting the listener reconnects them.
    regionSelectorDialog =
            (RegionSelectorDialog) activity.getSupportFragmentManager().findFragmentByTag(REGION_SELECTOR_DIALOG);
    if (regionSelectorDialog != null) {
      regionSelectorDialog.setListener(listener);
    } else {
      // The exception only supplies a stack trace for the log, and the field stays null.
      Timber.w(new RuntimeException(), "While recreating main activity the fragment should have contained the region" +
              " selector, but it wasn't found.");
    }
  }

  /**
   * Returns null when there is no location, when any region lacks a location, when the nearest
   * region is 50,000 m or more away, or when anything throws. For example, a nearest region 12,000
   * m away is returned and one 60,000 m away is not.
   */
  public RegionWithCountry getClosestRegion() {
    Location bestLocation = locationUtils.getBestLocation();
    ConfigurationsService.Response currentConfig = configManager.getConfig();
    if (bestLocation != null) {
      try {
        List<RegionWithCountry> regions = currentConfig.getRegionsWithCountry();
        // One region without a location would break the distance comparison, so every region's
        // name and location is logged and nothing is auto-selected.
        if (CollectionsUtils.any(regions, region -> region.getRegion().getLocation() == null)) {
          String logString = CollectionsUtils.reduce("", regions, (s, r) ->
                  s + String.format("%s : %s\n", r.getRegion().getName(), r.getRegion().getLocation()));
          Timber.w(new RuntimeException(), "There is a null region\n%s", logString);
          return null;
        }
        // On an empty list Collections.min throws NoSuchElementException, which the catch below
        // turns into a null result.
        RegionWithCountry closestRegion =
                Collections.min(regions, (lhs, rhs) ->
                        Float.compare(lhs.getRegion().distanceTo(bestLocation),
                                rhs.getRegion().distanceTo(bestLocation)));

        if (bestLocation.distanceTo(closestRegion.getRegion().getLocation().toLocation()) < MAX_DISTANCE_FOR_AUTO_SELECT) {
          return closestRegion;
        }
      } catch (Exception e) {
        // toString is guarded separately so that a failure while describing the location still
        // logs the original exception.
        try {
          Timber.w(e, "BestLocation.toString(): " + bestLocation.toString());
        } catch (Exception ex) {
          Timber.w(e, "BestLocation.toString() error!!!");
        }
      }
    }
    return null;
  }

  public void showRegionSelectorDialog(boolean cancelable) {
    regionSelectorDialog = RegionSelectorDialog.newInstance();
    regionSelectorDialog.setCancelable(cancelable);
    regionSelectorDialog.setListener(listener);
    showDialog(regionSelectorDialog, REGION_SELECTOR_DIALOG);
  }

  private void showOutOfRedoRegionDialog() {
    OutOfRegionDialog dialog = OutOfRegionDialog.newInstance();

    showDialog(dialog, "OUT_OF_REDO_REGION_DIALOG");
  }

  private void showDialog(AppCompatDialogFragment dialog, String tag) {
    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
    Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(tag);
    // Removing an existing fragment with the same tag in the same transaction stops repeated calls
    // from stacking copies of the dialog.
    if (prev != null) ft.remove(prev);
    dialog.show(ft, tag);
  }

  @Subscribe
  public void onSelectRegion(RegionSelectorDialog.OnSelectRegion selectRegionEvent) {
    RegionWithCountry regionWithCountry = selectRegionEvent.getRegionWithCountry();
    trackingUtils.sendEvent("region-select", regionWithCountry);
    // Moves the new-region alert to two hours after the current time on every selection, including
    // null or unchanged ones.
    userPreferences.storeNewRegionAlertTime(timeUtils.getCurrentDate().getTime() + TimeUnit.HOURS.toMillis(2));
    if (regionWithCountry != null) {
      RegionWithCountry currentRegionWithCountry = userPreferences.getCurrentRegionWithCountry();
      // Only a region that differs from the stored one is saved and announced, so selecting the
      // current region again posts nothing here.
      if (currentRegionWithCountry == null || !regionWithCountry.getRegion().equals(currentRegionWithCountry.getRegion())) {
        userPreferences.storeCurrentRegion(regionWithCountry);
        redoDateLogic.notifyNewCountry(regionWithCountry);
        bus.post(new OnSelectedRegion(regionWithCountry));
      }
    }
  }

}
