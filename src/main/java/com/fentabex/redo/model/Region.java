/*
 * Models a region read from JSON through the annotated constructor and written back by the nested
 * RegionSerializer, with both using the same key constants. The constructor sets the time-zone of
 * the per-instance formatter first. It then lets the inner Times class parse the four meal-time
 * strings with that formatter, so every stored Date is a time of day in the region's zone.
 * getIgnoredIntervals turns those times into the gaps around lunch and dinner for a given day. The
 * hash is computed once, after every field is set, and equals compares the same fields.
 */
package com.fentabex.redo.model;

import android.content.Context;
import android.location.Location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fentabex.redo.R;
import com.fentabex.redo.data.api.model.LatitudeLongitude;
import com.fentabex.redo.data.api.response.LoyaltyPrize;
import com.fentabex.redo.list.action.LoyaltyAction;
import com.fentabex.redo.redodatelogic.DateUtils;
import com.fentabex.redo.utils.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Serialization goes through RegionSerializer instead of the field annotations below, and it
 * writes the same keys that the constructor reads.
 */
@JsonSerialize(as = String.class, using = Region.RegionSerializer.class)
public class Region implements Serializable {
    private static final String SAO_PAULO_CODE = "sao-paulo";
    /**
     * The key constants are shared by the constructor and RegionSerializer, so renaming one
     * changes both the JSON that is read and the JSON that is written.
     */
    private static final String NAME = "name";
    private static final String CODE = "code";
    private static final String TIMEZONE = "timezone";
    public static final String COORDINATES = "coordinates";

    private static final String LUNCH_STARTS = "lunch_starts";
    private static final String LUNCH_ENDS = "lunch_ends";
    private static final String DINNER_STARTS = "dinner_starts";
    private static final String DINNER_ENDS = "dinner_ends";

    private static final String HAS_DISCOUNT = "has_discount";
    public static final String DEFAULT_DISCOUNT_TERMS = "default_discount_terms";

    public static final String LOYALTY_PRIZES = "loyalty_prizes";
    public static final String LOYALTY_ACTIONS = "loyalty_actions";
    private static final String LOYALTY_ENABLED = "loyalty_enabled";
    private static final String FEED_ENABLED = "feed_enabled";


    private final String name;
    private final String code;
    private final TimeZone timeZone;
    private final Date startLunch;
    private final Date endLunch;
    private final Date startDinner;
    private final Date endDinner;
    private final LatitudeLongitude location;
    private final boolean hasDiscount;
    @JsonProperty(Region.DEFAULT_DISCOUNT_TERMS)
    private final List<String> defaultDiscountTerms;
    @JsonProperty(Region.LOYALTY_PRIZES)
    private final List<LoyaltyPrize> prizes;
    @JsonProperty(Region.LOYALTY_ENABLED)
    private final boolean loyaltyEnabled;
    @JsonProperty(Region.LOYALTY_ACTIONS)
    private final List<LoyaltyAction> loyaltyActions;

    @JsonProperty("loyalty_url")
    private final String loyaltyUrl;

    @JsonProperty(Region.FEED_ENABLED)
    private final boolean feedEnabled;

    /**
     * This formatter both parses and formats meal times. The pattern takes hours without a leading
     * zero, so "9:05" and "21:05" both parse. The Date it yields falls on the formatter's epoch
     * day, e.g. "12:30" becomes 12:30 on 1 January 1970 in the region's zone.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("H':'mm", Locale.ENGLISH);

    /**
     * The hash is cached because every field it reads is final and assigned in the constructor.
     */
    private final int hashCode;

    @JsonCreator
    public Region(@JsonProperty(NAME) String name,
                  @JsonProperty(CODE) String code,
                  @JsonProperty(TIMEZONE) String timeZone,
                  @JsonProperty(COORDINATES) String coordinates,
                  @JsonProperty(LUNCH_STARTS) String startLunch,
                  @JsonProperty(LUNCH_ENDS) String endLunch,
                  @JsonProperty(DINNER_STARTS) String startDinner,
                  @JsonProperty(DINNER_ENDS) String endDinner,
                  @JsonProperty(HAS_DISCOUNT) boolean hasDiscount,
                  @JsonProperty(DEFAULT_DISCOUNT_TERMS) List<String> defaultDiscountTerms,
                  @JsonProperty(LOYALTY_PRIZES) List<LoyaltyPrize> prizes,
                  @JsonProperty(LOYALTY_ENABLED) boolean loyaltyEnabled,
                  @JsonProperty(LOYALTY_ACTIONS) List<LoyaltyAction> loyaltyActions,
                  @JsonProperty("loyalty_url") String loyaltyUrl,
                  @JsonProperty(FEED_ENABLED) boolean feedEnabled) {
        this.name = name;
        this.code = code;
        this.prizes = prizes;
        this.feedEnabled = feedEnabled;
        // TimeZone.getTimeZone never returns null, and it falls back to GMT for an unrecognised
        // ID. That is why the serializer can call getID() without a check.
        this.timeZone = TimeZone.getTimeZone(timeZone);
        this.hasDiscount = hasDiscount;
        this.defaultDiscountTerms = defaultDiscountTerms;

        // This must run before Times is built, because Times parses with this formatter. Without
        // it the meal times would be read in the device's default zone.
        formatter.setTimeZone(this.timeZone);

        // Times is an inner class and reads Region.this.formatter, so the zone set above is
        // already in effect here.
        Times times = new Times(startLunch, endLunch, startDinner, endDinner);

        this.startLunch = times.getStartLunch();
        this.endLunch = times.getEndLunch();
        this.startDinner = times.getStartDinner();
        this.endDinner = times.getEndDinner();


        // A region without coordinates keeps a null location, which distanceTo treats as
        // infinitely far away.
        this.location = coordinates != null ? LatitudeLongitude.from(coordinates) : null;

        this.loyaltyEnabled = loyaltyEnabled;
        this.loyaltyActions = loyaltyActions;

        this.loyaltyUrl = loyaltyUrl;

        // This must stay the last assignment, since generateHashCode reads every field. Calling it
        // earlier would hash nulls and false values in place of the real data.
        this.hashCode = generateHashCode();

    }

    /**
     * A non-null list is joined one term per line. A null list falls back to the common_terms
     * string resource.
     */
    public String getCommonTerms(Context context) {
        return defaultDiscountTerms != null ? StringUtils.join(defaultDiscountTerms, "\n")
                : context.getString(R.string.common_terms);
    }

    /**
     * Returns three [from, to] pairs in the region's zone: last dinner end to this lunch start,
     * lunch end to dinner start, and dinner end to the next lunch start. When endDinner is before
     * startLunch, dinner ends after midnight. For example, with dinner ending at 0:30 and lunch
     * starting at 11:00, the first gap starts on date and the last on tomorrow. With dinner ending
     * at 23:00, they start on yesterday and on date. A null meal time from a failed parse makes
     * before() throw.
     */
    public List<List<Date>> getIgnoredIntervals(Date date) {
        Date yesterday = DateUtils.yesterday(date, timeZone);
        Date tomorrow = DateUtils.tomorrow(date, timeZone);

        return Arrays.asList(
                Arrays.asList(
                        DateUtils.mixDates(endDinner.before(startLunch) ? date : yesterday, endDinner, timeZone),
                        DateUtils.mixDates(date, startLunch, timeZone)
                ),
                Arrays.asList(
                        DateUtils.mixDates(date, endLunch, timeZone),
                        DateUtils.mixDates(date, startDinner, timeZone)
                ),
                Arrays.asList(
                        DateUtils.mixDates(endDinner.before(startLunch) ? tomorrow : date, endDinner, timeZone),
                        DateUtils.mixDates(tomorrow, startLunch, timeZone)
                )
        );
    }

    /**
     * Location.distanceTo gives metres. Float.MAX_VALUE makes regions without coordinates sort
     * after all others when ordering by distance.
     */
    public float distanceTo(Location to) {
        return location != null ? to.distanceTo(location.toLocation()) : Float.MAX_VALUE;
    }

    @Override
    public int hashCode() {
        // Returns the value cached in the constructor, so it does not recompute the hash.
        return hashCode;
    }

    @Override
    public boolean equals(Object that) {
        // Covers every field that generateHashCode hashes, formatter included, so equal regions
        // always have equal cached hashes.
        if (this == that) return true;
        if (that == null || getClass() != that.getClass()) return false;

        Region region = (Region) that;

        if (hasDiscount != region.hasDiscount) return false;
        if (name != null ? !name.equals(region.name) : region.name != null) return false;
        if (code != null ? !code.equals(region.code) : region.code != null) return false;
        if (timeZone != null ? !timeZone.equals(region.timeZone) : region.timeZone != null)
            return false;
        if (startLunch != null ? !startLunch.equals(region.startLunch) : region.startLunch != null)
            return false;
        if (endLunch != null ? !endLunch.equals(region.endLunch) : region.endLunch != null)
            return false;
        if (startDinner != null ? !startDinner.equals(region.startDinner) : region.startDinner != null)
            return false;
        if (endDinner != null ? !endDinner.equals(region.endDinner) : region.endDinner != null)
            return false;
        if (location != null ? !location.equals(region.location) : region.location != null)
            return false;
        if (defaultDiscountTerms != null ? !defaultDiscountTerms.equals(region.defaultDiscountTerms) : region.defaultDiscountTerms != null)
            return false;
        if (prizes != null ? !prizes.equals(region.prizes) : region.prizes != null) return false;
        if (loyaltyEnabled != region.loyaltyEnabled) return false;
        if (feedEnabled != region.feedEnabled) return false;
        if (loyaltyActions != null ? !loyaltyActions.equals(region.loyaltyActions) : region.loyaltyActions != null) return false;
        if (loyaltyUrl != null ? !loyaltyUrl.equals(region.loyaltyUrl) : region.loyaltyUrl != null) return false;
        return !(formatter != null ? !formatter.equals(region.formatter) : region.formatter != null);
    }

    /**
     * Folds each field into the result with the usual multiply-by-31 step, where a null counts as
     * 0 and a boolean as 1 or 0. Any field added here must also be compared in equals.
     */
    public int generateHashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (startLunch != null ? startLunch.hashCode() : 0);
        result = 31 * result + (endLunch != null ? endLunch.hashCode() : 0);
        result = 31 * result + (startDinner != null ? startDinner.hashCode() : 0);
        result = 31 * result + (endDinner != null ? endDinner.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (hasDiscount ? 1 : 0);
        result = 31 * result + (defaultDiscountTerms != null ? defaultDiscountTerms.hashCode() : 0);
        result = 31 * result + (prizes != null ? prizes.hashCode() : 0);
        result = 31 * result + (formatter != null ? formatter.hashCode() : 0);
        result = 31 * result + (isLoyaltyEnabled() ? 1 : 0);
        result = 31 * result + (loyaltyActions != null ? loyaltyActions.hashCode() : 0);
        result = 31 * result + (loyaltyUrl != null ? loyaltyUrl.hashCode() : 0);
        result = 31 * result + (isFeedEnabled() ? 1 : 0);

        return result;
    }

    public String getName() { return name; }

    public String getCode() { return code; }

    public TimeZone getTimeZone() { return timeZone; }

    public Date getStartLunch() { return startLunch; }

    public Date getEndLunch() { return endLunch; }

    public Date getStartDinner() {
        return startDinner;
    }

    public Date getEndDinner() { return endDinner; }

    public LatitudeLongitude getLocation() { return location; }

    public boolean isHasDiscount() { return hasDiscount; }

    public List<String> getDefaultDiscountTerms() { return defaultDiscountTerms; }

    /**
     * Exposes the same cached value as hashCode().
     */
    public int getHashCode() {
        return hashCode;
    }

    public List<LoyaltyPrize> getPrizes() {
        return prizes;
    }

    public List<LoyaltyAction> getLoyaltyActions() {
        return loyaltyActions;
    }

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public String getLoyaltyUrl() {
        return loyaltyUrl;
    }

    public boolean isFeedEnabled() {
        return feedEnabled;
    }

    public SimpleDateFormat getFormatter() {
        return formatter;
    }

    /**
     * This is a non-static inner class so it can reach the enclosing Region's formatter. It only
     * exists to give the constructor's final fields their values from a single try block.
     */
    private class Times {
        private final Date startLunch;
        private final Date endLunch;
        private final Date startDinner;
        private final Date endDinner;

        public Date getStartLunch() { return startLunch; }

        public Date getEndLunch() { return endLunch; }

        public Date getStartDinner() {
            return startDinner;
        }

        public Date getEndDinner() { return endDinner; }

        Times(String startLunch, String endLunch, String startDinner, String endDinner) {
            Date lunchBegin = null;
            Date lunchEnds = null;
            Date dinnerStarts = null;
            Date dinnerEnds = null;

            // The parses run in order and stop at the first failure. For example, a bad lunch_ends
            // keeps lunchBegin but leaves that value and the two dinner values null. A null string
            // also throws here and is caught the same way.
            try {
                lunchBegin = Region.this.formatter.parse(startLunch);
                lunchEnds = Region.this.formatter.parse(endLunch);
                dinnerStarts = Region.this.formatter.parse(startDinner);
                dinnerEnds = Region.this.formatter.parse(endDinner);
            } catch (Exception e) {
                Timber.e("Error deserializing dates from constructor.", e);
            }

            this.startLunch = lunchBegin;
            this.endLunch = lunchEnds;
            this.startDinner = dinnerStarts;
            this.endDinner = dinnerEnds;
        }
    }

    /**
     * Every scalar is written as a JSON string. Booleans become "true" or "false" through string
     * concatenation, and meal times are formatted with the region's own formatter, e.g. "12:30".
     */
    static class RegionSerializer extends JsonSerializer<Region> {
        @Override
        public void serialize(Region value, JsonGenerator generator,
                              SerializerProvider provider)
                throws IOException {

            generator.writeStartObject();
            // The anonymous HashMap is filled in its instance initializer. Because it is a
            // HashMap, the scalar fields come out in hash order rather than in insertion order.
            for (Map.Entry<String, String> prop : new HashMap<String, String>() {{
                put(NAME, value.getName());
                put(CODE, value.getCode());
                put(TIMEZONE, value.getTimeZone().getID());
                // A meal time that failed to parse is stored as null and passed on as null,
                // because it is not formatted.
                put(LUNCH_STARTS, value.startLunch != null ? value.formatter.format(value.startLunch) : null);
                put(LUNCH_ENDS, value.endLunch != null ? value.formatter.format(value.endLunch) : null);
                put(DINNER_STARTS, value.startDinner != null ? value.formatter.format(value.startDinner) : null);
                put(DINNER_ENDS, value.endDinner != null ? value.formatter.format(value.endDinner) : null);
                put(HAS_DISCOUNT, value.hasDiscount + "");

                LatitudeLongitude location = value.getLocation();
                // The coordinates key is left out when there is no location, which matches the
                // constructor's null branch.
                if (location != null) {
                    put(COORDINATES, location.toString());
                }
                put(LOYALTY_ENABLED, value.isLoyaltyEnabled() + "");
                put(FEED_ENABLED, value.isFeedEnabled() + "");
            }}.entrySet()) {
                generator.writeFieldName(prop.getKey());
                generator.writeString(prop.getValue());
            }

            // Each list is written as an array only when it is non-null. Each element goes through
            // writeObject, which hands it to the generator's codec.
            List<LoyaltyPrize> prizes = value.getPrizes();
            if (prizes != null) {
                generator.writeArrayFieldStart(LOYALTY_PRIZES);
                for (LoyaltyPrize prize : prizes) {
                    generator.writeObject(prize);
                }
                generator.writeEndArray();
            }

            List<LoyaltyAction> loyaltyActions = value.getLoyaltyActions();
            if (loyaltyActions != null) {
                generator.writeArrayFieldStart(LOYALTY_ACTIONS);
                for (LoyaltyAction action : loyaltyActions) {
                    generator.writeObject(action);
                }
                generator.writeEndArray();
            }

            List<String> defaultDiscountTerms = value.getDefaultDiscountTerms();
            if (defaultDiscountTerms != null) {
                generator.writeArrayFieldStart(DEFAULT_DISCOUNT_TERMS);
                for (String defaultDiscountTerm : defaultDiscountTerms) {
                    generator.writeObject(defaultDiscountTerm);
                }
                generator.writeEndArray();
            }
            // The literal "loyalty_url" must match the one used in the constructor and on the
            // field.
            String loyaltyUrl = value.getLoyaltyUrl();
            if (loyaltyUrl != null) {
                generator.writeFieldName("loyalty_url");
                generator.writeString(loyaltyUrl);
            }
            // Closes the object opened by writeStartObject at the top of this method.
            generator.writeEndObject();
        }
    }
}
