/*
 * Holds the state of a search (date, diners, location, free-text query, facet selections, sort
 * order and several flags) and turns part of it into a request parameter map. Instances start
 * empty, are copied from another instance, or are filled from a SearchModel, and are then edited
 * through setters; setSortBy and resetFilters are the setters with side effects. equals and
 * hashCode compare only some of the fields and both skip the date while availability is shown, so
 * they stay consistent. hasFiltersApplied and hasAnySearchApplied read the same state to report
 * whether any filtering is active.
 */
package com.fentabex.redo.model;

import com.fentabex.redo.data.api.model.LatitudeLongitude;
import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.data.repository.SearchRestaurantsRepository;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
public class SearchParams implements Serializable {

  public static final int FILTER_INITIAL_DINERS = 2;

  @Getter private Date date;
  @Getter private int diners;
  @Getter private boolean featured;
  @Getter private boolean withDiscount;
  @Getter private LatitudeLongitude location;
  @Getter private String customSearch;

  /**
   * Facet lists start empty rather than null, which toParams and hasFiltersApplied rely on when
   * they call isEmpty and size directly.
   */
  @Getter private List<GraphQLFacet> zones = new ArrayList<>();
  @Getter private List<GraphQLFacet> cuisines = new ArrayList<>();
  @Getter private List<GraphQLFacet> suitableFor = new ArrayList<>();
  @Getter private List<GraphQLFacet> specials = new ArrayList<>();
  @Getter private String list;
  @Getter private String title;
  @Getter private String priceCategory;
  /**
   * Has no Lombok getter; it is exposed through the hand-written getOpenNow instead of the
   * is-prefixed name Lombok uses for boolean fields.
   */
  private boolean openNow;
  @Getter private RegionWithCountry regionWithCountry;
  @Getter private boolean shouldFetchActions = false;
  @Getter private boolean shouldShowAvailability;
  @Getter private boolean withReservation;
  /**
   * Defaults to POPULARITY, and the SearchModel constructor also resets it to POPULARITY.
   */
  @Getter private SortBy sortBy = SortBy.POPULARITY;
  @Getter private Integer distance;
  @Getter private SearchRestaurantsRepository.AvailabilityFilter availability;

  /**
   * Defaults to the value string of every Benefit.Category, so a fresh instance includes all
   * categories.
   */
  @Getter
  @Setter
  private List<String> benefitsCategory =
      CollectionsUtils.map(Arrays.asList(Benefit.Category.values()), Benefit.Category::getValue);

  @Getter @Setter public SearchType searchType;

  /**
   * The four facet lists are copied into new ArrayLists, so adding or removing facets on the copy
   * leaves the source unchanged. The facet objects, date, location and benefitsCategory list are
   * shared references.
   */
  public SearchParams(SearchParams source) {
    date = source.date;
    diners = source.diners;
    featured = source.featured;
    withDiscount = source.withDiscount;
    location = source.location;
    customSearch = source.customSearch;
    zones = new ArrayList<>(source.zones);
    cuisines = new ArrayList<>(source.cuisines);
    suitableFor = new ArrayList<>(source.suitableFor);
    specials = new ArrayList<>(source.specials);
    list = source.list;
    title = source.title;
    priceCategory = source.priceCategory;
    regionWithCountry = source.regionWithCountry;
    shouldFetchActions = source.shouldFetchActions;
    shouldShowAvailability = source.shouldShowAvailability;
    withReservation = source.withReservation;
    sortBy = source.sortBy;
    distance = source.distance;
    availability = source.availability;
    openNow = source.openNow;
    benefitsCategory = source.getBenefitsCategory();
    searchType = source.searchType;
  }

  /**
   * Takes the facet lists and benefitsCategory by reference from the model rather than copying
   * them. Title, regionWithCountry and distance are not set and stay null, shouldShowAvailability
   * is forced to false and sortBy to POPULARITY, whatever the model held.
   */
  public SearchParams(SearchModel model) {
    this.date = model.getDate();
    this.diners = model.getDiners();
    this.featured = model.getFeatured();
    this.withDiscount = model.getWithDiscount();
    // A fresh LatitudeLongitude is built from the model's coordinates; with no model location the
    // field stays null.
    if (model.getLocation() != null) {
      this.location =
          new LatitudeLongitude(model.getLocation().getLatitude(), model.getLocation().getLongitude());
    }
    this.customSearch = model.getQuery();
    this.zones = model.getZones();
    this.cuisines = model.getCuisines();
    this.suitableFor = model.getSuitableFor();
    this.specials = model.getSpecials();
    this.list = model.getList();
    this.priceCategory = model.getPriceCategory();
    this.shouldFetchActions = model.getShouldFetchActions();
    this.shouldShowAvailability = false;
    this.withReservation = model.getWithReservation();
    this.sortBy = SortBy.POPULARITY;
    this.openNow = model.getOpenNow();
    this.availability = model.getAvailability();
    // Converts between the two enum types by constant name, so valueOf throws
    // IllegalArgumentException if the model's constant has no same-named SearchType.
    if (model.getSearchType() != null){
      this.searchType = SearchType.valueOf(model.getSearchType().name());
    }
    this.benefitsCategory = model.getBenefitsCategory();
  }

  /**
   * Ignores withReservation, distance, availability, openNow, benefitsCategory and searchType, so
   * params differing only in those compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SearchParams params = (SearchParams) o;
    if (diners != params.diners) {
      return false;
    }
    if (featured != params.featured) {
      return false;
    }
    if (withDiscount != params.withDiscount) {
      return false;
    }
    if (shouldFetchActions != params.shouldFetchActions) {
      return false;
    }
    // Comparing this flag first means both sides share the same shouldShowAvailability value by
    // the time the date check runs.
    if (shouldShowAvailability != params.shouldShowAvailability) {
      return false;
    }
    // The date is ignored while availability is shown
    if (!shouldShowAvailability && (date != null ? !date.equals(params.date) : params.date != null)) {
      return false;
    }
    if (location != null ? !location.equals(params.location) : params.location != null) {
      return false;
    }
    if (customSearch != null ? !customSearch.equals(params.customSearch) : params.customSearch != null) {
      return false;
    }
    if (zones != null ? !zones.equals(params.zones) : params.zones != null) {
      return false;
    }
    if (cuisines != null ? !cuisines.equals(params.cuisines) : params.cuisines != null) {
      return false;
    }
    if (suitableFor != null ? !suitableFor.equals(params.suitableFor) : params.suitableFor != null) {
      return false;
    }
    if (specials != null ? !specials.equals(params.specials) : params.specials != null) {
      return false;
    }
    if (list != null ? !list.equals(params.list) : params.list != null) {
      return false;
    }
    if (title != null ? !title.equals(params.title) : params.title != null) {
      return false;
    }
    if (priceCategory != null ? !priceCategory.equals(params.priceCategory) : params.priceCategory != null) {
      return false;
    }
    if (regionWithCountry != null
        ? !regionWithCountry.equals(params.regionWithCountry)
        : params.regionWithCountry != null) {
      return false;
    }
    return sortBy == params.sortBy;
  }

  /**
   * Uses the same fields as equals, mixing each in with the usual multiply-by-31 step. With diners
   * 2 and featured false, result is 62 and then 31*62+0 = 1922.
   */
  @Override
  public int hashCode() {
    int result = diners * 31;
    result = 31 * result + (featured ? 1 : 0);
    result = 31 * result + (withDiscount ? 1 : 0);
    result = 31 * result + (location != null ? location.hashCode() : 0);
    result = 31 * result + (customSearch != null ? customSearch.hashCode() : 0);
    result = 31 * result + (zones != null ? zones.hashCode() : 0);
    result = 31 * result + (cuisines != null ? cuisines.hashCode() : 0);
    result = 31 * result + (suitableFor != null ? suitableFor.hashCode() : 0);
    result = 31 * result + (specials != null ? specials.hashCode() : 0);
    result = 31 * result + (list != null ? list.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (priceCategory != null ? priceCategory.hashCode() : 0);
    result = 31 * result + (regionWithCountry != null ? regionWithCountry.hashCode() : 0);
    result = 31 * result + (shouldFetchActions ? 1 : 0);
    result = 31 * result + (shouldShowAvailability ? 1 : 0);
    result = 31 * result + sortBy.hashCode();
    // Mirrors the date rule in equals: mixing in the date while availability is shown would give
    // equal objects different hashes.
    if (!shouldShowAvailability) {
      result = 31 * result + (date != null ? date.hashCode() : 0);
    }
    return result;
  }

  /**
   * A location only matters for distance sorting, so leaving NEAR clears it. NEAR to POPULARITY
   * sets location to null, while NEAR to NEAR or POPULARITY to LOWEST_PRICE keeps it.
   */
  public void setSortBy(SortBy sortBy) {
    if (this.sortBy == SortBy.NEAR && sortBy != SortBy.NEAR) {
      this.location = null;
    }
    this.sortBy = sortBy;
  }

  /**
   * True when any filter is set or the query has non-whitespace text. A query of "  " alone counts
   * as no search.
   */
  public boolean hasAnySearchApplied() {
    return hasFiltersApplied() || StringUtils.isNotBlank(getCustomSearch());
  }

  /**
   * Counts the non-empty facet lists. Featured, location, sortBy, withReservation and the
   * free-text query do not count as filters here.
   */
  public boolean hasFiltersApplied() {
    return CollectionsUtils.count(Arrays.asList(zones, cuisines, suitableFor, specials), list -> list.size() > 0) > 0
        || withDiscount
        || shouldShowAvailability
        || openNow
        || availability != null
        || priceCategory != null;
  }

  /**
   * Date, diners, list, title, featured, withReservation, distance and availability are left
   * untouched. The query becomes an empty string rather than null, and equals treats those two as
   * different.
   */
  public void resetFilters() {
    setZones(new ArrayList<>());
    setCuisines(new ArrayList<>());
    setSuitableFor(new ArrayList<>());
    setSpecials(new ArrayList<>());
    setPriceCategory(null);
    setShouldShowAvailability(false);
    setWithDiscount(false);
    setLocation(null);
    // Runs after the location is already cleared; setSortBy would only clear it again when leaving
    // NEAR.
    setSortBy(SortBy.POPULARITY);
    setCustomSearch("");
    setOpenNow(false);
  }

  public boolean getOpenNow() {
    return openNow;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public void setDiners(int diners) {
    this.diners = diners;
  }

  public void setFeatured(boolean featured) {
    this.featured = featured;
  }

  public void setWithDiscount(boolean withDiscount) {
    this.withDiscount = withDiscount;
  }

  public void setLocation(LatitudeLongitude location) {
    this.location = location;
  }

  public void setCustomSearch(String customSearch) {
    this.customSearch = customSearch;
  }

  public void setZones(List<GraphQLFacet> zones) {
    this.zones = zones;
  }

  public void setCuisines(List<GraphQLFacet> cuisines) {
    this.cuisines = cuisines;
  }

  public void setSuitableFor(List<GraphQLFacet> suitableFor) {
    this.suitableFor = suitableFor;
  }

  public void setSpecials(List<GraphQLFacet> specials) {
    this.specials = specials;
  }

  public void setList(String list) {
    this.list = list;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setPriceCategory(String priceCategory) {
    this.priceCategory = priceCategory;
  }

  public void setOpenNow(boolean openNow) {
    this.openNow = openNow;
  }

  public void setRegionWithCountry(RegionWithCountry regionWithCountry) {
    this.regionWithCountry = regionWithCountry;
  }

  public void setShouldFetchActions(boolean shouldFetchActions) {
    this.shouldFetchActions = shouldFetchActions;
  }

  public void setShouldShowAvailability(boolean shouldShowAvailability) {
    this.shouldShowAvailability = shouldShowAvailability;
  }

  public void setWithReservation(boolean withReservation) {
    this.withReservation = withReservation;
  }

  public void setDistance(Integer distance) {
    this.distance = distance;
  }

  public void setAvailability(SearchRestaurantsRepository.AvailabilityFilter availability) {
    this.availability = availability;
  }

  /**
   * Boolean fields are read through Lombok's is-prefixed getters. withReservation, openNow,
   * availability, benefitsCategory and searchType are not printed.
   */
  @Override
  public String toString() {
    return "com.fentabex.redo.model.SearchParams(date=" + getDate()
        + ", diners=" + getDiners()
        + ", featured=" + isFeatured()
        + ", withDiscount=" + isWithDiscount()
        + ", location=" + getLocation()
        + ", customSearch=" + getCustomSearch()
        + ", zones=" + getZones()
        + ", cuisines=" + getCuisines()
        + ", suitableFor=" + getSuitableFor()
        + ", specials=" + getSpecials()
        + ", list=" + getList()
        + ", title=" + getTitle()
        + ", priceCategory=" + getPriceCategory()
        + ", regionWithCountry=" + getRegionWithCountry()
        + ", shouldFetchActions=" + isShouldFetchActions()
        + ", shouldShowAvailability=" + isShouldShowAvailability()
        + ", distance=" + getDistance()
        + ", sortBy=" + getSortBy()
        + ")";
  }

  /**
   * Builds the query variables. active and discount are always present, while each other key is
   * added only when its value is non-empty. Date, diners, location, sortBy, openNow and
   * availability are not included.
   */
  public HashMap<String, Object> toParams() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("active", isWithReservation());
    params.put("discount", isWithDiscount());

    if (customSearch != null && !customSearch.isEmpty()) {
      params.put("query", customSearch);
    }

    if (priceCategory != null && !priceCategory.isEmpty()) {
      // Sent as a String array, so "2,3" becomes ["2", "3"], with no trimming of spaces around the
      // commas.
      params.put("priceCategory", priceCategory.split(","));
    }

    // Each selected facet is reduced to its slug, so the value is a list of slug strings in
    // selection order.
    if (!cuisines.isEmpty()) {
      params.put(
          "cuisine",
          CollectionsUtils.map(
              cuisines,
              (CollectionsUtils.Mapper<GraphQLFacet, String>) GraphQLFacet::getSlug));
    }

    if (!suitableFor.isEmpty()) {
      params.put(
          "suitableToGoWithTag",
          CollectionsUtils.map(
              suitableFor,
              (CollectionsUtils.Mapper<GraphQLFacet, String>) GraphQLFacet::getSlug));
    }

    if (!zones.isEmpty()) {
      params.put(
          "zone",
          CollectionsUtils.map(
              zones,
              (CollectionsUtils.Mapper<GraphQLFacet, String>) GraphQLFacet::getSlug));
    }
    return params;
  }

  /**
   * Each constant carries a parameter key. The first six match keys that toParams writes, while
   * open_now and availability are not produced by toParams.
   */
  public enum SearchType {
    CUISINE("cuisine"),
    PRICE_CATEGORY("priceCategory"),
    STYLE("suitableToGoWithTag"),
    ZONE("zone"),
    ACTIVE("active"),
    DISCOUNT("discount"),
    OPEN_NOW("open_now"),
    AVAILABILITY("availability");

    private String value;

    public String getValue() {
      return value;
    }

    SearchType(String value) {
      this.value = value;
    }
  }

  /**
   * Each constant carries a PascalCase string form of its name, read through getValue.
   */
  public enum SortBy {
    POPULARITY("Popularity"),
    NEAR("Near"),
    BEST_DISCOUNT("BestDiscount"),
    HIGHEST_PRICE("HighestPrice"),
    LOWEST_PRICE("LowestPrice");

    private String value;

    public String getValue() {
      return value;
    }

    SortBy(String value) {
      this.value = value;
    }
  }
}
