/*
 * Turns incoming deeplink URIs into entry-point objects for a restaurant, a reservation or a
 * search list. Each parse method looks up the region from the URI host in the current config. When
 * that region differs from the user's, it stores the new region and posts it on the bus, then
 * reads the path segments. The last segment carries '+'-separated filters read by DateFilter and
 * parseDiners. Restaurant and reservation parsing log and return null on any exception, while list
 * parsing logs and rethrows.
 */
package com.fentabex.redo.deeplinking;

import android.net.Uri;

import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.data.api.model.SuggestionDB;
import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DeepLinkingUtils {

	public final static String DINERS = "diners:";

	public static final String ATTRIBUTABLE_AUTOCOMPLETED_RESTAURANT = "autocompleted-restaurant";
	private static final String BARENBOIM_CAMPAIGN = "barenboim_campaign_id";
	private final Bus bus;
	private final RedoDateLogic redoDateLogic;
	private final UserPreferences userPreferences;
	private final TimeUtils timeUtils;
	private final ConfigManager configManager;
	private final SuggestionDB suggestionDB;

	@Inject
	public DeepLinkingUtils(Bus bus, RedoDateLogic redoDateLogic,
			UserPreferences userPreferences,
			TimeUtils timeUtils, ConfigManager configManager, SuggestionDB suggestionDB) {
		this.bus = bus;
		this.redoDateLogic = redoDateLogic;
		this.userPreferences = userPreferences;
		this.timeUtils = timeUtils;
		this.configManager = configManager;
		this.suggestionDB = suggestionDB;
	}

	public EntryPointRestaurant parseRestaurantAndChangeCountryIfNeeded(Uri uri) {
		final ConfigurationsService.Response config = configManager.getConfig();
		List<String> pathSegments;
		String parties;
		DateFilter dateFilter;
		RegionWithCountry regionWithCountry;
		String restaurantId;
		int diners;
		String attributable;
		String barenboinCampaignId;
		Integer promotionId;

		try {
			// For links containing "fentabex." the region key is the first dot-separated label of
			// the host. Otherwise the whole host is the key, and a campaign id is read only when
			// an "attributable" query parameter is present.
			if (uri.toString().contains("fentabex.")) {
				attributable = "app-links";
				String host = uri.getHost();
				String country = host.split("\\.")[0];
				regionWithCountry = config.getRegionWithCountry(country);
				barenboinCampaignId = null;
			} else {
				final String attributableParam = uri.getQueryParameter("attributable");

				if (attributableParam != null) {
					attributable = attributableParam;
					barenboinCampaignId = uri.getQueryParameter(BARENBOIM_CAMPAIGN);

				} else {
					attributable = "restaurant-deeplink";
					barenboinCampaignId = null;
				}
				regionWithCountry = config.getRegionWithCountry(uri.getHost());

			}

			// The region switch happens before the path is read, so it still takes effect when
			// later parsing throws and null is returned.
			changeRegionIfNeeded(regionWithCountry, userPreferences);

			pathSegments = uri.getPathSegments();

			// Segment 1 is the restaurant id and the last segment holds the filters. For "/r/123"
			// the filters text is "123", so the result is today, dinner time and 0 diners. A path
			// with fewer than two segments throws and is caught, giving null.
			restaurantId = pathSegments.get(1);
			parties = pathSegments.get(pathSegments.size() - 1);
			dateFilter = new DateFilter(parties, redoDateLogic, userPreferences, timeUtils);
			diners = parseDiners(parties);

			// A "track_autocomplete" query parameter, with any value, overrides the attribution
			// chosen above.
			final String attributableResult = uri.getQueryParameter("track_autocomplete") != null ?
					ATTRIBUTABLE_AUTOCOMPLETED_RESTAURANT : attributable;
			promotionId = getPromotionIdIfPresent(uri);
			// A null id is only logged; the entry point is still returned.
			if (restaurantId == null){
				Timber.w(new RuntimeException(), "Wrong deeplink detected = %s", uri);
			}
			return new EntryPointRestaurant(restaurantId, regionWithCountry, dateFilter, diners,
					attributableResult, barenboinCampaignId, promotionId);

		} catch (Exception e) {
			Timber.w(e, "Could not parse data %s", uri.toString());
			return null;
		}

	}

		/**
		 * Returns the integer after the first "promotion" segment, or null. The loop stops one
		 * short of the end so that i + 1 stays in range, and a non-numeric value is logged and
		 * gives null.
		 */
		private Integer getPromotionIdIfPresent(Uri uri) {
		try {
			List<String> pathSegments = uri.getPathSegments();
			for (int i = 0; i < pathSegments.size() - 1; i++) {
				if (pathSegments.get(i).equals("promotion")) {
					return Integer.parseInt(pathSegments.get(i + 1));
				}
			}
		} catch (NumberFormatException e) {
			Timber.w(e, "Could not parse promotion %s", uri.toString());
		}
		return null;

	}

	public EntryPointReservation parseReservationAndChangeCountryIfNeeded(Uri uri) {
		final ConfigurationsService.Response config = configManager.getConfig();
		RegionWithCountry regionWithCountry;
		String reservationId;
		boolean isCancel;

		try {
			regionWithCountry = config.getRegionWithCountry(uri.getHost());
			changeRegionIfNeeded(regionWithCountry, userPreferences);

			List<String> pathSegments = uri.getPathSegments();

			// A three-segment path marks a cancel link, with the id in segment 1; any other shape
			// takes the last segment, which Android's Uri returns as null for an empty path.
			if (pathSegments.size() == 3) {
				reservationId = pathSegments.get(1);
				isCancel = true;
			} else {
				reservationId = uri.getLastPathSegment();
				isCancel = false;
			}

			return new EntryPointReservation(regionWithCountry, reservationId, isCancel);
		} catch (Exception e) {
			Timber.w(e, "Could not parse data %s", uri.toString());
			return null;
		}

	}

	/**
	 * Returns 0 when no "diners:" argument exists, and the last one wins when it repeats. A
	 * non-numeric value throws NumberFormatException to the caller.
	 */
	private int parseDiners(String deeplinkPart) {
		int diners = 0;
		for (String arg : deeplinkPart.split("\\+")) {
			if (arg.startsWith(DINERS)) {
				diners = Integer.parseInt(arg.substring(DINERS.length()));
			}
		}
		return diners;
	}

	/**
	 * Regions are compared by name. A null target does nothing, and a null current region counts
	 * as a change, so the new region is stored and OnSelectedRegion is posted.
	 */
	public void changeRegionIfNeeded(RegionWithCountry regionWithCountry, UserPreferences userPreferences) {
		RegionWithCountry currentRegionWithCountry = userPreferences.getCurrentRegionWithCountry();
		if (regionWithCountry != null && (currentRegionWithCountry == null ||
				!regionWithCountry.getRegion().getName()
						.equals(currentRegionWithCountry.getRegion().getName()))) {
			userPreferences.storeCurrentRegion(regionWithCountry);
			bus.post(new OnSelectedRegion(regionWithCountry));
		}
	}

	public EntryPointList parseListAndChangeCountryIfNeeded(Uri uri) {
		ConfigurationsService.Response config = configManager.getConfig();
		RegionWithCountry regionWithCountry;
		try {
			regionWithCountry = config.getRegionWithCountry(uri.getHost());

			changeRegionIfNeeded(regionWithCountry, userPreferences);
			List<String> pathSegments = uri.getPathSegments();
			String filters = uri.getPathSegments().get(pathSegments.size() - 1);

			return parseList(filters, redoDateLogic, userPreferences, timeUtils, regionWithCountry, suggestionDB);
		} catch (Exception e) {
			Timber.w(e, "Could not parse data %s", uri.toString());
			// Unlike the other parse methods, this one rethrows, so callers must handle the
			// failure.
			throw e;
		}
	}

	/**
	 * The same filters text feeds the date filter, the diner count and ExtraFilters.
	 */
	public EntryPointList parseList(String filters, RedoDateLogic redoDateLogic, UserPreferences userPreferences,
			TimeUtils timeUtils, RegionWithCountry regionWithCountry, SuggestionDB suggestionDB) {
		final DateFilter dateFilter = new DateFilter(filters, redoDateLogic, userPreferences, timeUtils);
		int diners = parseDiners(filters);
		ExtraFilters extraFilters = new ExtraFilters(filters, suggestionDB);

		return new EntryPointList(extraFilters, regionWithCountry, dateFilter, diners);
	}

}
