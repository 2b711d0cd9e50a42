/*
 * Result of a list deeplink: it adds ExtraFilters to the region, date filter and diner count kept
 * by SearchableEntryPoint. toSearchParams copies each filter that is set into a fresh SearchParams
 * for a search.
 */
package com.fentabex.redo.deeplinking;

import com.fentabex.redo.data.api.model.LatitudeLongitude;
import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.model.SearchParams;

import java.util.Date;
import java.util.List;

public class EntryPointList extends SearchableEntryPoint {

	private final ExtraFilters extraFilters;

	public EntryPointList(
			ExtraFilters extraFilters,
			RegionWithCountry regionWithCountry, DateFilter dateFilter, int diners) {
		super(regionWithCountry, dateFilter, diners);
		this.extraFilters = extraFilters;
	}

	/**
	 * Null filters are skipped so SearchParams keeps its defaults. Only the discount flag and the
	 * region are set unconditionally.
	 */
	public SearchParams toSearchParams() {
		SearchParams searchParams = new SearchParams();
		List<GraphQLFacet> cuisines = extraFilters.getCuisines();
		if (cuisines != null) {
			searchParams.setCuisines(cuisines);
		}

		List<GraphQLFacet> zones = extraFilters.getZones();
		if (zones != null) {
			searchParams.setZones(zones);
		}

		List<GraphQLFacet> suitableFor = extraFilters.getSuitableFor();
		if (suitableFor != null) {
			searchParams.setSuitableFor(suitableFor);
		}

		List<GraphQLFacet> specials = extraFilters.getSpecials();
		if (specials != null) {
			searchParams.setSpecials(specials);
		}

		String list = extraFilters.getList();
		if (list != null) {
			searchParams.setList(list);
		}

		searchParams.setWithDiscount(extraFilters.isDiscounted());

		LatitudeLongitude near = extraFilters.getNear();
		if (near != null) {
			searchParams.setLocation(near);
		}

		String location = extraFilters.getPriceCategory();
		if (location != null) {
			searchParams.setPriceCategory(location);
		}

		// DateFilter resolves against the current time on each call, so converting the same entry
		// point later can give a later day.
		Date date = getDateFilter().getDate();
		if (date != null) {
			searchParams.setDate(date);
		}

		int diners = getDiners();
		// parseDiners yields 0 when the link has no diners, which leaves the SearchParams value
		// unset.
		if (diners > 0) {
			searchParams.setDiners(diners);
		}

		String title = extraFilters.getTitle();
		// An empty title is treated like a missing one.
		if (title != null && !title.isEmpty()) {
			searchParams.setTitle(title);
		}

		String query = extraFilters.getQuery();
		if (query != null) {
			searchParams.setCustomSearch(query);
		}

		searchParams.setRegionWithCountry(getRegionWithCountry());

		return searchParams;
	}

	public SearchModel toSearchModel() {
		return new SearchModel(this);
	}

	public ExtraFilters getExtraFilters() {
		return extraFilters;
	}
	
}
