/*
 * Parses a deep-link parameter string into search filters. The string holds "key:value" segments
 * joined by "+". The constructor walks each segment once and fills one field per recognised key.
 * Zone, cuisine, special and suitable-for values go through parseFacets, which resolves each
 * comma-separated name against the SuggestionDB passed in. The object is Serializable, so the
 * parsed fields travel with it while the database reference is dropped.
 */
package com.fentabex.redo.deeplinking;

import android.net.Uri;

import com.fentabex.redo.data.api.model.LatitudeLongitude;
import com.fentabex.redo.data.api.model.SuggestionDB;
import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.utils.CollectionsUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class ExtraFilters implements Serializable {
    public static final String ZONES = "zones";
    public static final String SPECIALS = "specials";
    public static final String SUITABLE_FOR = "suitable_for_tag";
    public static final String CUISINES = "cuisines";
    public static final String LIST = "list";
    public static final String HAS_DISCOUNT = "has_discount";
    public static final String TRUE = "true";
    public static final String NEAR = "near";
    public static final String PRICE_RATING = "price_rating";
    public static final String TITLE = "title";
    public static final String RESTAURANT = "restaurant";
    public static final String CUISINE = "cuisine";
    public static final String ZONE = "zone";
    public static final String QUERY = "q";
    public static final String COORDS_SEPARATOR = "\\|";

    // Only parsing needs it, so a serialized copy (EntryPointList is an EntryPoint) leaves it out.
    private final transient SuggestionDB suggetionDB;

    /**
     * Each facet list stays null unless its key appears in the parameters, so callers must allow
     * for null rather than an empty list.
     */
    private List<GraphQLFacet> zones;
    private List<GraphQLFacet> cuisines;
    private List<GraphQLFacet> suitableFor;
    private List<GraphQLFacet> specials;
    private String list;
    private boolean isDiscounted;
    /**
     * Set only for a "near" value of the form "lat|lon"; it stays null when the value is "true" or
     * malformed.
     */
    private LatitudeLongitude near;
    private String priceCategory;
    private String title;
    private String query;
    /**
     * True only when the link says "near:true", meaning the user's own position should be used
     * instead of fixed coordinates.
     */
    private boolean shouldFilterNearMe;

    public ExtraFilters(String params, SuggestionDB suggestionDB) {
        this.suggetionDB = suggestionDB;

        // Example: "zones:centro,norte+has_discount:true+near:40.4|-3.7" gives three segments,
        // which fill zones, isDiscounted and near. A repeated key overwrites the earlier one;
        // "zone:a+zones:b" leaves zones built from "b".
        String[] paramList = params.split("\\+");

        for (String param : paramList) {
            String[] paramArray = param.split(":");

            // This runs before the length check, so a bare "restaurantes" path segment is skipped
            // quietly instead of being logged as malformed.
            if (paramArray[0].equals("restaurantes")) {
                continue;
            }

            // A segment with no colon, or with a colon inside its value such as "title:a:b",
            // splits to a length other than 2. It is logged and ignored.
            if (paramArray.length != 2) {
                Timber.w(new RuntimeException(), "Malformed params %s", param);
                continue;
            }

            // Only the key is URI-decoded; the value is stored or parsed exactly as it appears in
            // the link.
            String key = Uri.decode(paramArray[0]);
            String value = paramArray[1];

            // Keys that match no case fall through the switch and are silently ignored.
            switch (key) {
                case ZONE:
                case ZONES:
                    // The key as written ("zone" or "zones") is passed on as the facet type for
                    // the database lookup.
                    zones = parseFacets(key, value);
                    break;
                case CUISINE:
                case CUISINES:
                    cuisines = parseFacets(key, value);
                    break;
                case SPECIALS:
                    specials = parseFacets(key, value);
                    break;
                case SUITABLE_FOR:
                    suitableFor = parseFacets(key, value);
                    break;
                case LIST:
                    list = value;
                    break;
                case HAS_DISCOUNT:
                    // Only the exact lowercase string "true" counts; "True", "1" or anything else
                    // leaves the flag false.
                    isDiscounted = value.equals(TRUE);
                    break;
                case PRICE_RATING:
                    priceCategory = value;
                    break;
                case TITLE:
                    title = value;
                    break;
                case QUERY:
                    query = value;
                    break;
                case NEAR:
                    if (value.equals(TRUE)) {
                        shouldFilterNearMe = true;
                    } else {
                        // COORDS_SEPARATOR is a regex, so the pipe is escaped. "40.4|-3.7" splits
                        // into lat 40.4 and lon -3.7.
                        String[] coords = value.split(COORDS_SEPARATOR);
                        if (coords.length == 2) {
                            // A non-numeric coordinate throws NumberFormatException, which is not
                            // caught here and escapes the constructor.
                            double lat = Double.parseDouble(coords[0]);
                            double lon = Double.parseDouble(coords[1]);
                            near = new LatitudeLongitude(lat, lon);
                        } else {
                            Timber.e("Malformed coords in %s", params);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Splits values on commas and maps each name to a facet looked up by name and type. The
     * database must be non-null whenever a facet key is present.
     */
    public List<GraphQLFacet> parseFacets(String facetType, String values) {
        suggetionDB.getFacet(facetType, values);

        List<String> facetNames = Arrays.asList(values.split(","));
        return CollectionsUtils.map(facetNames, name -> {
            GraphQLFacet facetInfo = suggetionDB.getFacet(name, facetType);

            // An unknown name still yields an entry, built from the raw name in both text
            // positions and 0. The result therefore always has one element per comma-separated
            // name, e.g. "a,b" gives two facets.
            return facetInfo == null ?
                    new GraphQLFacet(name, name, 0) :
                    facetInfo;
        });
    }

    public List<GraphQLFacet> getZones() {
        return zones;
    }

    public List<GraphQLFacet> getCuisines() {
        return cuisines;
    }

    public List<GraphQLFacet> getSuitableFor() {
        return suitableFor;
    }

    public List<GraphQLFacet> getSpecials() {
        return specials;
    }

    public String getList() {
        return list;
    }

    public boolean isDiscounted() {
        return isDiscounted;
    }

    public LatitudeLongitude getNear() {
        return near;
    }

    public String getPriceCategory() {
        return priceCategory;
    }

    public String getTitle() {
        return title;
    }

    public String getQuery() {
        return query;
    }

    public boolean isShouldFilterNearMe() {
        return shouldFilterNearMe;
    }

    public SuggestionDB getSuggetionDB() {
        return suggetionDB;
    }
}
