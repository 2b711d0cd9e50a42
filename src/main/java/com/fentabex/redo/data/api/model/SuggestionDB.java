/*
 * Keeps the facet set for the user's current region, loaded in the background from
 * FacetsRepository and cached in memory. Any read goes through getFacets, which returns the cached
 * set or null; while nothing is cached it starts a request whose result is stored on the main
 * thread and announced on the bus as OnFacetsUpdated. A generation counter, raised by reset, makes
 * responses from before a reset get dropped. A region-change event on the bus resets the cache and
 * loads again, so callers must treat null as "not loaded yet" and reread after the update event.
 */
package com.fentabex.redo.data.api.model;

import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.data.api.response.GraphQLFacetSet;
import com.fentabex.redo.data.repository.FacetsRepository;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@Singleton
public class SuggestionDB {
    /**
     * Limit passed to CollectionsUtils.take in topZones.
     */
    private static final int MAX_ITEMS = 5;
    private GraphQLFacetSet facets;
    /**
     * Each request captures this value; a response whose captured value no longer matches is
     * discarded. Example: a request starts at 0, the region changes and reset makes it 1, so the
     * filter sees 0 != 1 and the old facets are never stored.
     */
    private int generation;
    private final UserPreferences userPreferences;
    private final FacetsRepository facetsRepository;
    private final Bus bus;

    @Inject
    public SuggestionDB(UserPreferences userPreferences, FacetsRepository facetsRepository, Bus bus) {
        this.userPreferences = userPreferences;
        this.facetsRepository = facetsRepository;
        this.bus = bus;
        // Registering with the bus is what lets onSelectedRegion receive region events.
        bus.register(this);
    }

    public GraphQLFacetSet getFacets() {
        if (this.facets == null) {
            RegionWithCountry currentRegion = userPreferences.getCurrentRegionWithCountry();
            if (currentRegion == null) {
                return null;
            }
            // The method returns at once; the set arrives later on the main thread, where facets
            // is assigned before OnFacetsUpdated is posted, so subscribers calling getFacets then
            // see it. Each call made while facets is still null starts its own request.
            final int requestGeneration = generation;
            facetsRepository.getRequest(currentRegion)
                    .map(FacetsRepository.Response::getFacets)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(facets1 -> requestGeneration == generation)
                    .doOnNext(facets1 -> SuggestionDB.this.facets = facets1)
                    .subscribe(facets1 -> bus.post(new OnFacetsUpdated()), error -> Timber.e(error, "Failed to get facets"));
        }

        // Null until a first response has been stored, and null again right after reset.
        return this.facets;
    }

    public static class OnFacetsUpdated {

    }

    /**
     * Returns the facet of that type whose slug equals name; null when none matches. Unknown types
     * give null.
     */
    public GraphQLFacet getFacet(String name, String type) {
        // Also starts loading when nothing is cached, so early lookups can return null.
        GraphQLFacetSet facets = getFacets();
        if (facets == null) return null;

        switch (type) {
            case "zone":
                return CollectionsUtils.first(facets.getZone(), m -> m.getSlug().equals(name));
            case "cuisine":
                return CollectionsUtils.first(facets.getCuisine(), m -> m.getSlug().equals(name));
            case "specials":
                return CollectionsUtils.first(facets.getSpecials(), m -> m.getSlug().equals(name));
            case "suitable_to_go":
                return CollectionsUtils.first(facets.getSuitableToGoWithTag(), m -> m.getSlug().equals(name));
            default:
                return null;
        }
    }

    public List<GraphQLFacet> getZones() {
        GraphQLFacetSet facets = getFacets();
        return facets != null ? facets.getZone() : null;
    }

    public List<GraphQLFacet> getCuisines() {
        GraphQLFacetSet facets = getFacets();
        return facets != null ? facets.getCuisine() : null;
    }

    public List<GraphQLFacet> getSuitableFor() {
        GraphQLFacetSet facets = getFacets();
        return facets != null ? facets.getSuitableToGoWithTag() : null;
    }

    public void reset() {
        // Raising the generation makes responses still in flight for the old region fail the
        // filter check.
        generation++;
        this.facets = null;
    }

    @Subscribe
    public void onSelectedRegion(OnSelectedRegion onSelectedRegion) {
        // Reset must come first so getFacets sees null and requests the new region's set.
        reset();
        getFacets();
    }

    public List<GraphQLFacet> topZones() {
        List<GraphQLFacet> zones = getZones();
        if (zones == null) return null;

        // Sorts the list returned by getZone in place by count, highest first: counts 3, 9 and 5
        // become 9, 5, 3.
        Collections.sort(zones, (o1, o2) -> Integer.valueOf(o2.getCount()).compareTo(o1.getCount()));
        return CollectionsUtils.take(zones, MAX_ITEMS);
    }

    public static String encodeUrl(String s) {
        try {
            // Form encoding: "a b&c" becomes "a+b%26c"; null is returned only if the charset is
            // rejected.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.e(e, "Error encoding url");
            return null;
        }
    }
}
