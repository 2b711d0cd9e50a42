// Stand-in for the Redo app's backend, used by the tests and the start command on this machine.
// It is not the real service. This file holds the seed data (backend-seed.json), the in-memory
// state that mutations change, and the domain rules (search, availability, bookings, coupons).
package com.fentabex.redo.stubs.backend;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.stubs.backend.QueryShaper.Failure;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Seed plus in-memory state. Every public-facing method is called under the backend's lock. */
final class Store {
    static final DateTimeFormatter SERVER_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final ObjectMapper JSON = new ObjectMapper();

    final String base;
    final Clock clock = Clock.systemUTC();

    Map<String, Object> config;
    final Map<String, Map<String, Object>> countries = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> regions = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> zones = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> cuisines = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> tags = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> partners = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> restaurants = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> benefits = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> collections = new LinkedHashMap<>();
    List<Map<String, Object>> bundles;
    List<Map<String, Object>> prizes;
    final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> facebookTokens = new HashMap<>();
    final List<Map<String, Object>> reservations = new ArrayList<>();
    final List<Map<String, Object>> coupons = new ArrayList<>();
    final Map<Integer, Map<String, Object>> visits = new LinkedHashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    private int nextReservationNumber;
    private int nextUserId;
    private int nextVisitId;

    Store(String base) {
        this.base = base;
        reset();
    }

    // ------------------------------------------------------------------ seed

    /** The text of "/backend-seed.json", read from the class path once. */
    private static final String SEED = readSeed();

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend-seed.json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read backend-seed.json", e);
        }
    }

    /** Loads the seed afresh and drops every change. */
    void reset() {
        Map<String, Object> seed;
        try {
            seed = JSON.readValue(SEED.replace("{base}", base), new TypeReference<Map<String, Object>>() { });
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read backend-seed.json", e);
        }
        for (Collection<?> c : List.of(countries.keySet(), regions.keySet(), zones.keySet(), cuisines.keySet(), tags.keySet(),
                partners.keySet(), restaurants.keySet(), benefits.keySet(), collections.keySet(), users.keySet(),
                tokens.keySet(), facebookTokens.keySet(), reservations, coupons, visits.keySet(), reports, feedback)) {
            c.clear();
        }
        // The reservation numbers, user ids and visit ids start again from these values on each
        // reset, so ids handed out before a reset can be handed out again.
        nextReservationNumber = 70001;
        nextUserId = 100;
        nextVisitId = 5001;
        config = map(seed.get("config"));
        for (Map<String, Object> country : maps(seed.get("countries"))) {
            country.put("__typename", "Country");
            countries.put(str(country.get("code")), country);
            for (Map<String, Object> region : maps(country.get("regions"))) {
                region.put("__typename", "Region");
                region.put("_country", country.get("code"));
                regions.put(str(region.get("code")), region);
                for (Map<String, Object> zone : maps(region.remove("zones"))) {
                    zone.put("__typename", "Zone");
                    zone.put("_region", region.get("code"));
                    zone.put("url", region.get("url") + "/restaurantes/zona/" + zone.get("slug"));
                    zones.put(str(zone.get("slug")), zone);
                }
            }
        }
        for (Map<String, Object> cuisine : maps(seed.get("cuisines"))) {
            cuisine.put("__typename", "Cuisine");
            cuisines.put(str(cuisine.get("slug")), cuisine);
        }
        for (Map.Entry<String, Object> group : map(seed.get("tags")).entrySet()) {
            for (Map<String, Object> tag : maps(group.getValue())) {
                tag.put("_group", group.getKey());
                tags.put(str(tag.get("slug")), tag);
            }
        }
        for (Map<String, Object> partner : maps(seed.get("partners"))) {
            partner.put("__typename", "Partner");
            partners.put(str(partner.get("key")), partner);
        }
        for (Map<String, Object> r : maps(seed.get("restaurants"))) {
            r.put("__typename", "Restaurant");
            r.put("id", r.get("slug"));
            for (Map<String, Object> b : maps(r.get("benefits"))) {
                b.put("__typename", benefitTypename(str(b.get("benefitType"))));
                b.put("_restaurant", r.get("slug"));
                benefits.put(intOf(b.get("id")), b);
            }
            for (Map<String, Object> review : maps(r.get("reviews"))) {
                review.put("__typename", "Review");
                review.put("_restaurant", r.get("slug"));
            }
            restaurants.put(str(r.get("slug")), r);
        }
        for (Map<String, Object> c : maps(seed.get("collections"))) {
            collections.put(str(c.get("slug")), c);
        }
        bundles = maps(seed.get("bundles"));
        prizes = maps(seed.get("loyaltyPrizes"));
        for (Map<String, Object> p : prizes) {
            p.put("__typename", "LoyaltyPrize");
        }
        for (Map<String, Object> u : maps(seed.get("users"))) {
            int id = intOf(u.get("id"));
            users.put(id, u);
            nextUserId = Math.max(nextUserId, id + 1);
            if (u.get("token") != null) {
                tokens.put(str(u.get("token")), id);
            }
            if (u.get("facebookToken") != null) {
                facebookTokens.put(str(u.get("facebookToken")), id);
            }
            u.putIfAbsent("favorites", new ArrayList<>());
            u.putIfAbsent("loyaltyAudits", new ArrayList<>());
        }
        for (Map<String, Object> seedReservation : maps(seed.get("reservations"))) {
            Map<String, Object> r = restaurant(str(seedReservation.get("restaurant")));
            Map<String, Object> owner = users.get(intOf(seedReservation.get("user")));
            // Seed reservations are dated relative to the day the seed is loaded. For example, a
            // daysFromToday of 1 loaded on a Monday books Tuesday, so the seed stays in the future
            // whenever it is loaded.
            LocalDate date = today(r).plusDays(intOf(seedReservation.get("daysFromToday")));
            Map<String, Object> stored = newReservation(r, owner, str(owner.get("email")), str(owner.get("firstName")),
                    str(owner.get("lastName")), date, str(seedReservation.get("time")), intOf(seedReservation.get("diners")),
                    (String) seedReservation.get("comments"), ints(seedReservation.get("benefitIds")));
            stored.put("status", seedReservation.getOrDefault("status", "reserved"));
            stored.put("slug", seedReservation.getOrDefault("slug", stored.get("slug")));
            stored.put("cancelToken", seedReservation.getOrDefault("cancelToken", stored.get("cancelToken")));
            stored.put("reviewToken", seedReservation.get("reviewToken"));
            reservations.add(stored);
        }
    }

    static String benefitTypename(String benefitType) {
        switch (benefitType) {
            case "fixed_price_menu": return "FixedPriceMenuBenefit";
            case "rodizio_menu": return "RodizioMenuBenefit";
            case "voucher": return "VoucherBenefit";
            case "combo": return "ComboBenefit";
            case "quantity_discount": return "QuantityDiscountBenefit";
            default: return "DiscountBenefit";
        }
    }

    // ------------------------------------------------------------------ small helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    static List<String> strs(Object o) {
        return o == null ? new ArrayList<>() : ((List<Object>) o).stream().map(Store::str).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    static List<Integer> ints(Object o) {
        return o == null ? new ArrayList<>() : ((List<Object>) o).stream().map(Store::intOf).collect(Collectors.toList());
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static int intOf(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(str(o).trim());
        } catch (RuntimeException e) {
            throw Failure.http(422, "'" + o + "' is not a number");
        }
    }

    static boolean isTrue(Object o) {
        return Boolean.TRUE.equals(o);
    }

    static boolean blank(Object o) {
        return o == null || o.toString().isBlank();
    }

    static String normalize(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static Map<String, Object> reason(String code, String message) {
        return obj("__typename", "UnavailableReason", "code", code, "message", message);
    }

    String photoUrl(String name, String version) {
        return base + "/photos/" + (version == null ? "original" : version.toLowerCase(Locale.ROOT)) + "/" + name + ".jpg";
    }

    Map<String, Object> photo(String name, Object version) {
        return name == null ? null : obj("__typename", "Photo", "url", photoUrl(name, str(version)), "bucketId", "redo", "name", name);
    }

    // ------------------------------------------------------------------ time

    ZoneId zone(Map<String, Object> restaurant) {
        return zoneOfRegion(str(restaurant.get("region")));
    }

    ZoneId zoneOfRegion(String regionCode) {
        Map<String, Object> region = regions.get(regionCode);
        Map<String, Object> country = region == null ? null : countries.get(str(region.get("_country")));
        return ZoneId.of(country == null ? "UTC" : str(country.get("timezone")));
    }

    ZonedDateTime now(Map<String, Object> restaurant) {
        return ZonedDateTime.now(clock.withZone(zone(restaurant)));
    }

    LocalDate today(Map<String, Object> restaurant) {
        return now(restaurant).toLocalDate();
    }

    int nowMinute(Map<String, Object> restaurant) {
        ZonedDateTime now = now(restaurant);
        return now.getHour() * 60 + now.getMinute();
    }

    /** "HH:mm" to minutes of the day; "00:00" or "24:00" as an end is midnight (1440). */
    static int minutes(String hhmm, boolean end) {
        try {
            String[] p = hhmm.split(":");
            int m = Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
            return end && m == 0 ? 1440 : m;
        } catch (RuntimeException e) {
            throw Failure.http(422, "'" + hhmm + "' is not a time (HH:mm)");
        }
    }

    static String hhmm(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    static LocalDate date(Object value) {
        try {
            String s = str(value);
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (RuntimeException e) {
            throw Failure.http(422, "'" + value + "' is not a date (yyyy-MM-dd)");
        }
    }

    String dateTime(Map<String, Object> restaurant, LocalDate date, int minute) {
        return date.atTime(minute / 60 % 24, minute % 60).atZone(zone(restaurant)).format(SERVER_FORMAT);
    }

    static String dayLabel(LocalDate date, LocalDate today) {
        if (date.equals(today)) {
            return "Today";
        }
        if (date.equals(today.plusDays(1))) {
            return "Tomorrow";
        }
        return date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + date.getDayOfMonth() + " "
                + date.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
    }

    /** ISO weekdays [1..7] as "Mon to Thu", "Fri, Sun"; null when every day. */
    static String weekdaysText(List<Integer> days) {
        if (days.isEmpty() || days.size() == 7) {
            return null;
        }
        List<Integer> sorted = days.stream().sorted().collect(Collectors.toList());
        boolean run = sorted.size() > 2 && sorted.get(sorted.size() - 1) - sorted.get(0) == sorted.size() - 1;
        if (run) {
            return shortDay(sorted.get(0)) + " to " + shortDay(sorted.get(sorted.size() - 1));
        }
        return sorted.stream().map(Store::shortDay).collect(Collectors.joining(", "));
    }

    static String shortDay(int isoDay) {
        return DayOfWeek.of(isoDay).getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
    }

    // ------------------------------------------------------------------ restaurants, shifts, slots

    Map<String, Object> restaurant(String slugOrId) {
        if (slugOrId == null) {
            return null;
        }
        Map<String, Object> r = restaurants.get(slugOrId);
        if (r == null) {
            for (Map<String, Object> candidate : restaurants.values()) {
                if (str(candidate.get("internalId")).equals(slugOrId)) {
                    return candidate;
                }
            }
        }
        return r;
    }

    Map<String, Object> restaurantByInternalId(int internalId) {
        return restaurant(Integer.toString(internalId));
    }

    List<Map<String, Object>> restaurantsIn(String regionCode) {
        return restaurants.values().stream().filter(r -> Objects.equals(r.get("region"), regionCode)).collect(Collectors.toList());
    }

    List<Map<String, Object>> shiftsOn(Map<String, Object> r, LocalDate date) {
        int day = date.getDayOfWeek().getValue();
        return maps(r.get("shifts")).stream().filter(s -> ints(s.get("days")).contains(day)).collect(Collectors.toList());
    }

    boolean bookable(Map<String, Object> r) {
        return isTrue(r.get("takesReservations")) && isTrue(r.get("isActive"));
    }

    int bookedDiners(Map<String, Object> r, LocalDate date, String time) {
        return reservations.stream()
                .filter(x -> "reserved".equals(x.get("status")) && Objects.equals(x.get("_restaurant"), r.get("slug"))
                        && Objects.equals(x.get("date"), date.toString()) && Objects.equals(x.get("time"), time))
                .mapToInt(x -> intOf(x.get("diners"))).sum();
    }

    /** Does a benefit apply on that date (and at that minute of the day, when given)? */
    boolean benefitApplies(Map<String, Object> b, LocalDate date, Integer minute) {
        if ("hot_deal".equals(b.get("category")) && !date.equals(today(restaurant(str(b.get("_restaurant")))))) {
            return false;
        }
        List<Integer> days = ints(b.get("days"));
        if (!days.isEmpty() && !days.contains(date.getDayOfWeek().getValue())) {
            return false;
        }
        if (b.get("startsOn") != null && date.isBefore(date(b.get("startsOn")))) {
            return false;
        }
        if (b.get("endsOn") != null && date.isAfter(date(b.get("endsOn")))) {
            return false;
        }
        Map<String, Object> hours = map(b.get("hours"));
        if (minute != null && hours.get("from") != null) {
            return minute >= minutes(str(hours.get("from")), false) && minute < minutes(str(hours.get("to")), true);
        }
        return true;
    }

    List<Map<String, Object>> benefitsAt(Map<String, Object> r, LocalDate date, Integer minute, boolean coupons) {
        return maps(r.get("benefits")).stream()
                .filter(b -> coupons == "coupon".equals(b.get("category")) && benefitApplies(b, date, minute))
                .collect(Collectors.toList());
    }

    /** All slots of a date for a party size, from the restaurant's shifts and the bookings so far. */
    List<Map<String, Object>> slots(Map<String, Object> r, LocalDate date, int diners) {
        List<Map<String, Object>> slots = new ArrayList<>();
        LocalDate today = today(r);
        int now = nowMinute(r);
        int maxDays = intOf(r.getOrDefault("bookingWindowDays", 60));
        for (Map<String, Object> shift : shiftsOn(r, date)) {
            int from = minutes(str(shift.get("from")), false);
            int to = minutes(str(shift.get("to")), true);
            int step = intOf(shift.getOrDefault("interval", 30));
            int capacity = intOf(shift.getOrDefault("capacity", 20));
            for (int m = from; m < Math.min(to, 1440); m += step) {
                String time = hhmm(m);
                boolean past = date.isBefore(today) || (date.equals(today) && m <= now);
                Map<String, Object> reason = null;
                if (!bookable(r)) {
                    reason = reason("NOT_BOOKABLE", r.get("name") + " does not take online reservations");
                } else if (past) {
                    reason = reason("PAST", "This time has already passed");
                } else if (date.isAfter(today.plusDays(maxDays))) {
                    reason = reason("TOO_FAR", "Reservations open " + maxDays + " days ahead");
                } else if (diners < intOf(r.getOrDefault("minDiners", 1)) || diners > intOf(r.getOrDefault("maxDiners", 10))) {
                    reason = reason("PARTY_SIZE", "No tables for " + diners + " people");
                } else if (bookedDiners(r, date, time) + diners > capacity) {
                    reason = reason("FULL", "Fully booked at " + time);
                }
                List<Map<String, Object>> slotBenefits = benefitsAt(r, date, m, false);
                Integer discount = slotBenefits.stream().filter(b -> "discount".equals(b.get("benefitType")))
                        .map(b -> intOf(b.get("value"))).max(Integer::compare).orElse(null);
                slots.add(obj("__typename", "RealTimeSlot", "date", date.toString(), "time", time,
                        "datetime", dateTime(r, date, m), "timePast", past, "available", reason == null,
                        "unavailableReason", reason == null ? reason(null, null) : reason, "discount", discount, "benefits", slotBenefits, "_minute", m));
            }
        }
        slots.sort(Comparator.comparingInt(s -> intOf(s.get("_minute"))));
        return slots;
    }

    Map<String, Object> availability(Map<String, Object> r, LocalDate date, int diners, int fromMinute, int toMinute, boolean onlyAvailable) {
        List<Map<String, Object>> slots = slots(r, date, diners).stream()
                .filter(s -> intOf(s.get("_minute")) >= fromMinute && intOf(s.get("_minute")) < toMinute)
                .filter(s -> !onlyAvailable || isTrue(s.get("available")))
                .collect(Collectors.toList());
        boolean any = slots.stream().anyMatch(s -> isTrue(s.get("available")));
        Map<String, Object> reason = any ? reason(null, null)
                : reason("NO_AVAILABILITY", "No availability for " + diners + (diners == 1 ? " person" : " people") + " on " + date);
        return obj("__typename", "RealTimeAvailability", "slots", slots, "unavailableReason", reason);
    }

    /** Coupon availability for the next 7 days: dates on which the coupon benefit can be taken. */
    List<Map<String, Object>> couponAvailability(Map<String, Object> r, Map<String, Object> benefit) {
        List<Map<String, Object>> days = new ArrayList<>();
        LocalDate today = today(r);
        int now = nowMinute(r);
        Map<String, Object> hours = map(benefit.get("hours"));
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.plusDays(i);
            boolean available = isTrue(r.get("isActive")) && benefitApplies(benefit, d, null)
                    && !(i == 0 && hours.get("to") != null && now >= minutes(str(hours.get("to")), true));
            days.add(obj("__typename", "CouponAvailability", "date", d.toString(), "available", available,
                    "minPartySize", intOf(benefit.getOrDefault("minDiners", 1)),
                    "maxPartySize", intOf(benefit.getOrDefault("maxDiners", r.getOrDefault("maxDiners", 10)))));
        }
        return days;
    }

    boolean openAt(Map<String, Object> r, LocalDate date, int minute) {
        return shiftsOn(r, date).stream().anyMatch(s -> minute >= minutes(str(s.get("from")), false)
                && minute < minutes(str(s.get("to")), true));
    }

    // ------------------------------------------------------------------ search and facets

    /** Restaurants of a region that match the search arguments, best first (or nearest first). */
    List<Map<String, Object>> search(String regionCode, Map<String, Object> args) {
        String query = normalize(str(args.get("query")));
        List<String> cuisineSlugs = strs(args.get("cuisines"));
        List<String> zoneSlugs = strs(args.get("zones"));
        List<String> suitable = strs(args.get("suitableToGoWithTags"));
        List<Integer> prices = strs(args.get("priceCategory")).stream().map(Store::priceLevel).collect(Collectors.toList());
        Map<String, Object> near = map(args.get("near"));
        Map<String, Object> availability = args.get("availability") == null ? null : map(args.get("availability"));
        String list = str(args.get("list"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : restaurantsIn(regionCode)) {
            Map<String, Object> zone = zones.get(str(r.get("zone")));
            List<String> rCuisines = strs(r.get("cuisines"));
            if (!query.isEmpty()) {
                String text = normalize(r.get("name") + " " + (zone == null ? "" : zone.get("name")) + " "
                        + rCuisines.stream().map(c -> cuisines.containsKey(c) ? str(cuisines.get(c).get("name")) : c).collect(Collectors.joining(" ")));
                if (!List.of(query.split("\\s+")).stream().allMatch(text::contains)) {
                    continue;
                }
            }
            if (!cuisineSlugs.isEmpty() && cuisineSlugs.stream().noneMatch(rCuisines::contains)) {
                continue;
            }
            if (!zoneSlugs.isEmpty() && !zoneSlugs.contains(str(r.get("zone")))) {
                continue;
            }
            if (!suitable.isEmpty() && suitable.stream().noneMatch(strs(r.get("suitableFor"))::contains)) {
                continue;
            }
            if (!prices.isEmpty() && !prices.contains(intOf(r.get("priceCategory")))) {
                continue;
            }
            if (list != null && (!collections.containsKey(list) || !strs(collections.get(list).get("restaurants")).contains(str(r.get("slug"))))) {
                continue;
            }
            if (isTrue(args.get("featured")) && !isTrue(r.get("featured"))) {
                continue;
            }
            if (isTrue(args.get("discount")) && maps(r.get("benefits")).stream().noneMatch(b -> "discount".equals(b.get("benefitType")))) {
                continue;
            }
            if ("ACTIVE".equals(args.get("status")) && !bookable(r)) {
                continue;
            }
            if (isTrue(args.get("openNow")) && !openAt(r, today(r), nowMinute(r))) {
                continue;
            }
            if (near.get("lat") != null && distanceKm(r, near) > 25) {
                continue;
            }
            if (availability != null && !matchesAvailability(r, availability)) {
                continue;
            }
            found.add(r);
        }
        Comparator<Map<String, Object>> order = near.get("lat") != null
                ? Comparator.comparingDouble(r -> distanceKm(r, near))
                : Comparator.<Map<String, Object>>comparingDouble(r -> -((Number) r.getOrDefault("numericRating", 0)).doubleValue())
                        .thenComparingInt(r -> intOf(r.get("internalId")));
        found.sort(order);
        return found;
    }

    boolean matchesAvailability(Map<String, Object> r, Map<String, Object> filter) {
        if ("COUPON".equals(filter.get("bookingType"))) {
            LocalDate date = filterDate(r, filter);
            int from = filterFrom(filter);
            int to = filterTo(filter);
            return benefitsAt(r, date, null, true).stream().anyMatch(b -> {
                Map<String, Object> h = map(b.get("hours"));
                return h.get("from") == null || (minutes(str(h.get("from")), false) < to && minutes(str(h.get("to")), true) > from);
            }) && couponAvailableOn(r, date);
        }
        return !maps(availability(r, filter, true).get("slots")).isEmpty();
    }

    /** The slots an availability filter asks for: its date (today), diners (2) and hours (all day). */
    Map<String, Object> availability(Map<String, Object> r, Map<String, Object> filter, boolean onlyAvailable) {
        int diners = filter.get("diners") == null ? 2 : intOf(filter.get("diners"));
        return availability(r, filterDate(r, filter), diners, filterFrom(filter), filterTo(filter), onlyAvailable);
    }

    private LocalDate filterDate(Map<String, Object> r, Map<String, Object> filter) {
        return filter.get("date") == null ? today(r) : date(filter.get("date"));
    }

    private static int filterFrom(Map<String, Object> filter) {
        return filter.get("timeFrom") == null ? 0 : minutes(str(filter.get("timeFrom")), false);
    }

    private static int filterTo(Map<String, Object> filter) {
        return filter.get("timeTo") == null ? 1440 : minutes(str(filter.get("timeTo")), true);
    }

    private boolean couponAvailableOn(Map<String, Object> r, LocalDate date) {
        return benefitsAt(r, date, null, true).stream().anyMatch(b -> {
            Map<String, Object> day = couponDay(r, b, date);
            return day != null && isTrue(day.get("available"));
        });
    }

    /** The coupon's availability on that date, or null when the date is outside its week. */
    Map<String, Object> couponDay(Map<String, Object> r, Map<String, Object> coupon, LocalDate date) {
        return couponAvailability(r, coupon).stream().filter(d -> d.get("date").equals(date.toString())).findFirst().orElse(null);
    }

    /** The restaurant's coupon with that id; a 422 for any other benefit. */
    Map<String, Object> couponBenefit(Map<String, Object> r, Object benefitId) {
        Map<String, Object> b = benefits.get(intOf(benefitId));
        if (b == null || !Objects.equals(b.get("_restaurant"), r.get("slug")) || !"coupon".equals(b.get("category"))) {
            throw Failure.http(422, "Coupon " + benefitId + " does not belong to " + r.get("name"));
        }
        return b;
    }

    static int priceLevel(String value) {
        String v = value.trim().toLowerCase(Locale.ROOT);
        if (v.matches("\\$+")) {
            return v.length();
        }
        switch (v) {
            case "low": case "cheap": return 1;
            case "medium": case "moderate": return 2;
            case "high": case "expensive": return 3;
            case "very_high": case "very_expensive": return 4;
            default:
                try {
                    return Integer.parseInt(v);
                } catch (NumberFormatException e) {
                    throw Failure.http(422, "Unknown price category '" + value + "'");
                }
        }
    }

    static double distanceKm(Map<String, Object> r, Map<String, Object> near) {
        String[] p = str(r.get("location")).split(",");
        double lat1 = Math.toRadians(Double.parseDouble(p[0].trim()));
        double lng1 = Math.toRadians(Double.parseDouble(p[1].trim()));
        double lat2 = Math.toRadians(((Number) near.get("lat")).doubleValue());
        double lng2 = Math.toRadians(((Number) near.get("lng")).doubleValue());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Facet counts over the given restaurants. */
    Map<String, Object> facets(List<Map<String, Object>> among) {
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        for (String group : List.of("zone", "cuisine", "suitableToGoWithTag", "specials")) {
            counts.put(group, new LinkedHashMap<>());
        }
        for (Map<String, Object> r : among) {
            counts.get("zone").merge(str(r.get("zone")), 1, Integer::sum);
            strs(r.get("cuisines")).forEach(c -> counts.get("cuisine").merge(c, 1, Integer::sum));
            strs(r.get("suitableFor")).forEach(t -> counts.get("suitableToGoWithTag").merge(t, 1, Integer::sum));
            strs(r.get("specialOffers")).forEach(t -> counts.get("specials").merge(t, 1, Integer::sum));
        }
        Map<String, Object> facets = new LinkedHashMap<>();
        facets.put("__typename", "FacetSet");
        counts.forEach((group, byslug) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            byslug.forEach((slug, count) -> {
                Map<String, Object> named = group.equals("zone") ? zones.get(slug) : group.equals("cuisine") ? cuisines.get(slug) : tags.get(slug);
                list.add(obj("__typename", "Facet", "slug", slug, "name", named == null ? slug : named.get("name"), "count", count,
                        "_id", named == null ? 0 : named.getOrDefault("id", 0)));
            });
            list.sort(Comparator.comparingInt((Map<String, Object> f) -> -intOf(f.get("count"))).thenComparing(f -> str(f.get("name"))));
            facets.put(group, list);
        });
        return facets;
    }

    // ------------------------------------------------------------------ users

    Map<String, Object> userByEmail(String email) {
        return users.values().stream().filter(u -> str(u.get("email")).equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    Map<String, Object> userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    String issueToken(Map<String, Object> user) {
        // Tokens are random and kept only in the in-memory map, so each sign-in adds one more, and
        // reset drops all but the seed's.
        String token = "redo-" + UUID.randomUUID();
        tokens.put(token, intOf(user.get("id")));
        return token;
    }

    Map<String, Object> addUser(String email, String password, String firstName, String lastName, boolean acceptsEmails) {
        int id = nextUserId++;
        Map<String, Object> user = obj("id", id, "email", email, "password", password, "firstName", firstName, "lastName", lastName,
                "phone", null, "avatar", null, "mycheckPinCode", null, "acceptsEmails", acceptsEmails, "points", 0,
                "favorites", new ArrayList<>(), "loyaltyAudits", new ArrayList<>(),
                "communicationChannels", new ArrayList<>(List.of(obj("name", "email_notifications", "enabled", acceptsEmails),
                        obj("name", "push_notifications", "enabled", true))));
        users.put(id, user);
        return user;
    }

    static void requireName(List<String> problems, Object value, String label) {
        if (blank(value)) {
            problems.add(label + " can't be blank");
        } else if (!str(value).trim().matches("[\\p{L}\\p{N}\\s'.-]+")) {
            problems.add(label + " contains characters that are not allowed");
        }
    }

    static void requireEmail(List<String> problems, Object value) {
        if (blank(value)) {
            problems.add("Email can't be blank");
        } else if (!EMAIL.matcher(str(value).trim()).matches()) {
            problems.add("Email is not valid");
        }
    }

    static void fail422(List<String> problems) {
        if (!problems.isEmpty()) {
            throw new Failure(422, problems);
        }
    }

    // ------------------------------------------------------------------ reservations and coupons

    /** The owner of a booking: the signed-in user, else the account with that e-mail, else none. */
    Map<String, Object> owner(Map<String, Object> signedIn, String email) {
        return signedIn != null ? signedIn : userByEmail(email);
    }

    boolean ownedBy(Map<String, Object> booking, Map<String, Object> user, String email) {
        if (user != null && Objects.equals(booking.get("_owner"), user.get("id"))) {
            return true;
        }
        return email != null && str(booking.get("_email")).equalsIgnoreCase(email);
    }

    Map<String, Object> newReservation(Map<String, Object> r, Map<String, Object> owner, String email, String firstName, String lastName,
                                       LocalDate date, String time, int diners, String comments, List<Integer> benefitIds) {
        int number = nextReservationNumber++;
        int minute = minutes(time, false);
        List<Map<String, Object>> chosen = benefitIds.stream().map(benefits::get).collect(Collectors.toList());
        Integer discount = chosen.stream().filter(b -> "discount".equals(b.get("benefitType"))).map(b -> intOf(b.get("value")))
                .max(Integer::compare).orElse(null);
        Map<String, Object> region = regions.get(str(r.get("region")));
        int points = isTrue(region.get("loyaltyEnabled")) ? loyaltyPoints(region, "reservation") * diners / 2 : 0;
        long earlier = reservations.stream().filter(x -> ownedBy(x, owner, email)).count();
        return obj("__typename", "Reservation", "reservationNumber", number,
                "slug", "r" + number + "-" + UUID.randomUUID().toString().substring(0, 8), "date", date.toString(), "time", hhmm(minute),
                "dateTime", dateTime(r, date, minute), "diners", diners, "comments", comments, "tolerance", 15,
                "promotionTag", chosen.isEmpty() ? null : chosen.get(0).get("title"), "cancelToken", UUID.randomUUID().toString(),
                "discountPercentage", discount, "status", "reserved", "reviewToken", null, "points", points,
                "nthReservation", (int) earlier + 1, "customer", obj("email", email, "firstName", firstName, "lastName", lastName),
                "_restaurant", r.get("slug"), "_benefits", benefitIds, "_owner", owner == null ? null : owner.get("id"), "_email", email);
    }

    int loyaltyPoints(Map<String, Object> region, String actionType) {
        return maps(region.get("loyaltyActions")).stream().filter(a -> actionType.equals(a.get("type")))
                .map(a -> intOf(a.get("points"))).findFirst().orElse(0);
    }

    Map<String, Object> overlappingReservation(Map<String, Object> user, String email, LocalDate date, int minute) {
        return reservations.stream()
                .filter(x -> "reserved".equals(x.get("status")) && ownedBy(x, user, email) && date.toString().equals(x.get("date"))
                        && (minute < 0 || Math.abs(minutes(str(x.get("time")), false) - minute) < 180))
                .findFirst().orElse(null);
    }

    Map<String, Object> couponOn(Map<String, Object> user, String email, LocalDate date) {
        return coupons.stream().filter(c -> "granted".equals(c.get("status")) && ownedBy(c, user, email) && date.toString().equals(c.get("date")))
                .findFirst().orElse(null);
    }

    Map<String, Object> createReservation(Map<String, Object> signedIn, Map<String, Object> args) {
        Map<String, Object> booking = map(args.get("booking"));
        Map<String, Object> customer = map(args.get("customer"));
        Map<String, Object> r = restaurant(str(args.get("restaurantId")));
        if (r == null) {
            throw Failure.http(422, "Restaurant not found");
        }
        List<String> problems = new ArrayList<>();
        requireName(problems, customer.get("firstName"), "First name");
        requireEmail(problems, customer.get("email"));
        if (!blank(customer.get("phone")) && !str(customer.get("phone")).matches("[+0-9 ()-]{6,20}")) {
            problems.add("Phone is not valid");
        }
        if (booking.get("diners") == null || blank(booking.get("date")) || blank(booking.get("time"))) {
            problems.add("Date, time and diners are required");
        }
        fail422(problems);
        if (!bookable(r)) {
            throw Failure.http(422, r.get("name") + " does not take online reservations");
        }
        LocalDate date = date(booking.get("date"));
        int minute = minutes(str(booking.get("time")), false);
        int diners = intOf(booking.get("diners"));
        Map<String, Object> slot = slots(r, date, diners).stream().filter(s -> intOf(s.get("_minute")) == minute).findFirst().orElse(null);
        if (slot == null || !isTrue(slot.get("available"))) {
            throw Failure.http(422, slot == null ? "There is no table at " + hhmm(minute) + " on " + date
                    : str(map(slot.get("unavailableReason")).get("message")));
        }
        // Ids of 0 or below are the app's "no benefit" choice (Benefit.noBenefit has id -1).
        List<Integer> benefitIds = ints(booking.get("benefitIds")).stream().filter(id -> id > 0).collect(Collectors.toList());
        for (int id : benefitIds) {
            Map<String, Object> b = benefits.get(id);
            if (b == null || !Objects.equals(b.get("_restaurant"), r.get("slug")) || "coupon".equals(b.get("category"))
                    || !benefitApplies(b, date, minute)) {
                throw Failure.http(422, "The benefit " + id + " can't be used at " + hhmm(minute) + " on " + date);
            }
        }
        String email = str(customer.get("email")).trim();
        Map<String, Object> owner = owner(signedIn, email);
        Map<String, Object> answer = obj("__typename", "CreateReservationResult", "reservation", null, "previousReservation", null, "previousCoupon", null);
        if (!Boolean.FALSE.equals(args.get("checkDuplicated"))) {
            answer.put("previousReservation", overlappingReservation(owner, email, date, minute));
        }
        if (!Boolean.FALSE.equals(args.get("checkCouponOverlap"))) {
            answer.put("previousCoupon", couponOn(owner, email, date));
        }
        if (answer.get("previousReservation") != null || answer.get("previousCoupon") != null) {
            return answer;
        }
        Map<String, Object> reservation = newReservation(r, owner, email, str(customer.get("firstName")).trim(),
                blank(customer.get("lastName")) ? null : str(customer.get("lastName")).trim(), date, hhmm(minute), diners,
                (String) booking.get("comments"), benefitIds);
        reservation.put("_referrer", args.get("referrer"));
        reservation.put("_sourceApp", args.get("sourceApp"));
        reservations.add(reservation);
        if (owner != null && intOf(reservation.get("points")) > 0) {
            maps(owner.get("loyaltyAudits")).add(0, obj("actionPoints", reservation.get("points"), "totalPoints", owner.get("points"),
                    "dateTime", now(r).format(SERVER_FORMAT), "type", "reservation", "status", "pending",
                    "description", "Reservation at " + r.get("name"), "_reservation", reservation.get("slug")));
        }
        answer.put("reservation", reservation);
        return answer;
    }

    Map<String, Object> reservationBySlug(String slug) {
        return reservations.stream().filter(x -> Objects.equals(x.get("slug"), slug)
                || Objects.equals(str(x.get("reservationNumber")), slug)).findFirst().orElse(null);
    }

    Map<String, Object> cancelReservation(String slug, String cancelToken) {
        Map<String, Object> x = reservationBySlug(slug);
        if (x == null) {
            throw Failure.http(404, "Reservation " + slug + " not found");
        }
        if (!Objects.equals(x.get("cancelToken"), cancelToken)) {
            throw Failure.http(422, "The cancel token does not match this reservation");
        }
        if (!"reserved".equals(x.get("status"))) {
            throw Failure.http(422, "This reservation can no longer be cancelled (status " + x.get("status") + ")");
        }
        x.put("status", "cancelled");
        for (Map<String, Object> u : users.values()) {
            maps(u.get("loyaltyAudits")).stream().filter(a -> Objects.equals(a.get("_reservation"), slug)).forEach(a -> a.put("status", "rejected"));
        }
        Map<String, Object> r = restaurant(str(x.get("_restaurant")));
        return obj("message", "Your reservation at " + r.get("name") + " on " + x.get("date") + " at " + x.get("time") + " was cancelled");
    }

    Map<String, Object> createCoupon(Map<String, Object> signedIn, Map<String, Object> args) {
        Map<String, Object> r = restaurant(str(args.get("restaurantId")));
        if (r == null) {
            throw Failure.http(422, "Restaurant not found");
        }
        List<String> problems = new ArrayList<>();
        requireName(problems, args.get("customerFirstName"), "Name");
        requireEmail(problems, args.get("customerEmail"));
        fail422(problems);
        Map<String, Object> benefit = couponBenefit(r, args.get("benefitId"));
        LocalDate date = date(args.get("date"));
        int diners = intOf(args.get("diners"));
        Map<String, Object> day = couponDay(r, benefit, date);
        if (day == null || !isTrue(day.get("available"))) {
            throw Failure.http(422, "The coupon is not available on " + date);
        }
        if (diners < intOf(day.get("minPartySize")) || diners > intOf(day.get("maxPartySize"))) {
            throw Failure.http(422, "The coupon is for " + day.get("minPartySize") + " to " + day.get("maxPartySize") + " people");
        }
        String email = str(args.get("customerEmail")).trim();
        Map<String, Object> owner = owner(signedIn, email);
        boolean taken = coupons.stream().anyMatch(c -> "granted".equals(c.get("status")) && ownedBy(c, owner, email)
                && Objects.equals(c.get("_benefit"), benefit.get("id")) && date.toString().equals(c.get("date")));
        if (taken) {
            throw Failure.http(422, "You already have this coupon for " + date);
        }
        Map<String, Object> answer = obj("__typename", "CreateCouponResult", "coupon", null, "previousReservation", null);
        if (!Boolean.FALSE.equals(args.get("checkReservationOverlap"))) {
            answer.put("previousReservation", overlappingReservation(owner, email, date, -1));
            if (answer.get("previousReservation") != null) {
                return answer;
            }
        }
        // The secure id and the RD code are random on each call, so the same coupon taken after a
        // reset gets different values.
        Map<String, Object> coupon = obj("__typename", "Coupon", "date", date.toString(), "diners", diners,
                "secureId", UUID.randomUUID().toString(), "status", "granted",
                "code", "RD" + UUID.randomUUID().toString().replace("-", "").substring(0, 6).toUpperCase(Locale.ROOT),
                "_benefit", benefit.get("id"), "_restaurant", r.get("slug"), "_owner", owner == null ? null : owner.get("id"), "_email", email,
                "_firstName", args.get("customerFirstName"), "_lastName", args.get("customerLastName"), "_referrer", args.get("referrer"));
        coupons.add(coupon);
        answer.put("coupon", coupon);
        return answer;
    }

    Map<String, Object> cancelCoupon(String secureId) {
        Map<String, Object> coupon = coupons.stream().filter(c -> Objects.equals(c.get("secureId"), secureId)).findFirst().orElse(null);
        if (coupon == null) {
            throw Failure.http(404, "Coupon " + secureId + " not found");
        }
        if (!"granted".equals(coupon.get("status"))) {
            throw Failure.http(422, "This coupon was already cancelled");
        }
        coupon.put("status", "cancelled");
        return obj("message", "Your coupon " + coupon.get("code") + " was cancelled");
    }

    // ------------------------------------------------------------------ reviews

    Map<String, Object> addReviewAnswers(Map<String, Object> user, Map<String, Object> visitArg, List<Map<String, Object>> answers) {
        Map<String, Object> visit;
        if (visitArg.get("id") != null) {
            visit = visits.get(intOf(visitArg.get("id")));
            if (visit == null) {
                throw Failure.http(422, "Restaurant visit " + visitArg.get("id") + " not found");
            }
        } else {
            Map<String, Object> r = visitArg.get("restaurantId") == null ? null : restaurantByInternalId(intOf(visitArg.get("restaurantId")));
            if (r == null) {
                throw Failure.http(422, "Restaurant " + visitArg.get("restaurantId") + " not found");
            }
            int id = nextVisitId++;
            visit = obj("__typename", "RestaurantVisit", "id", id, "restaurantId", r.get("internalId"), "answers", new LinkedHashMap<>(),
                    "_user", user == null ? null : user.get("id"), "_finished", false);
            visits.put(id, visit);
        }
        for (Map<String, Object> answer : answers) {
            String code = str(answer.get("questionCode"));
            Map<String, Object> payload = map(answer.get("answer"));
            validateAnswer(code, payload);
            map(visit.get("answers")).put(code, payload);
        }
        if (!isTrue(visit.get("_finished")) && map(visit.get("answers")).containsKey("comments")) {
            finishVisit(visit);
        }
        return visit;
    }

    private static void validateAnswer(String code, Map<String, Object> payload) {
        switch (code == null ? "" : code) {
            case "rating":
                for (String k : List.of("food", "ambience", "service")) {
                    Object v = payload.get(k);
                    if (v != null && (intOf(v) < 1 || intOf(v) > 10)) {
                        throw Failure.http(422, "Rating '" + k + "' must be between 1 and 10");
                    }
                }
                if (payload.get("food") == null && payload.get("ambience") == null && payload.get("service") == null) {
                    throw Failure.http(422, "A rating answer needs at least one rating");
                }
                return;
            case "price":
                if (payload.get("amount") == null || intOf(payload.get("amount")) <= 0) {
                    throw Failure.http(422, "Price must be a positive amount");
                }
                return;
            case "dish_size":
                if (payload.get("size") == null || intOf(payload.get("size")) < 0 || intOf(payload.get("size")) > 3) {
                    throw Failure.http(422, "Dish size must be between 0 and 3");
                }
                return;
            case "noise_level":
                if (payload.get("level") == null || intOf(payload.get("level")) < 0 || intOf(payload.get("level")) > 3) {
                    throw Failure.http(422, "Noise level must be between 0 and 3");
                }
                return;
            case "comments":
                if (blank(payload.get("text"))) {
                    throw Failure.http(422, "The comment can't be blank");
                }
                return;
            default:
                throw Failure.http(422, "Unknown question '" + code + "'");
        }
    }

    /** A visit with its comment is a finished review: it joins the restaurant's reviews. */
    private void finishVisit(Map<String, Object> visit) {
        visit.put("_finished", true);
        Map<String, Object> r = restaurantByInternalId(intOf(visit.get("restaurantId")));
        Map<String, Object> answers = map(visit.get("answers"));
        Map<String, Object> rating = map(answers.get("rating"));
        List<Integer> values = new ArrayList<>();
        for (String k : List.of("food", "ambience", "service")) {
            if (rating.get(k) != null) {
                values.add(intOf(rating.get(k)));
            }
        }
        Double average = values.isEmpty() ? null : values.stream().mapToInt(Integer::intValue).average().orElse(0);
        Map<String, Object> user = visit.get("_user") == null ? null : users.get(intOf(visit.get("_user")));
        ZonedDateTime now = now(r);
        Map<String, Object> author = user == null ? obj("id", 0, "firstName", "Guest", "lastName", "", "avatar", "avatars/guest")
                : obj("id", user.get("id"), "firstName", user.get("firstName"), "lastName", user.get("lastName"),
                "avatar", user.get("avatar") == null ? "avatars/default" : user.get("avatar"));
        Map<String, Object> review = obj("__typename", "Review", "author", author, "body", map(answers.get("comments")).get("text"),
                "positive", average == null || average >= 6, "rating", average, "date", now.toLocalDate().toString(),
                "time", hhmm(now.getHour() * 60 + now.getMinute()), "photos", new ArrayList<>(), "_visit", visit.get("id"), "_restaurant", r.get("slug"));
        maps(r.get("reviews")).add(0, review);
        if (user != null) {
            reservations.stream().filter(x -> Objects.equals(x.get("_owner"), user.get("id")) && Objects.equals(x.get("_restaurant"), r.get("slug"))
                    && x.get("reviewToken") != null).forEach(x -> x.put("_reviewed", true));
        }
    }

    /** Reviews of a restaurant, newest first. */
    List<Map<String, Object>> reviewsOf(Map<String, Object> r) {
        List<Map<String, Object>> list = new ArrayList<>(maps(r.get("reviews")));
        list.sort(Comparator.comparing((Map<String, Object> x) -> str(x.get("date")) + str(x.get("time"))).reversed());
        return list;
    }

    // ------------------------------------------------------------------ config

    /** Sets a value in the config answer by a dotted path, e.g. "android.minVersion". */
    void setConfigValue(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> node = config;
        for (int i = 0; i < parts.length - 1; i++) {
            node = map(node.computeIfAbsent(parts[i], k -> new LinkedHashMap<>()));
        }
        node.put(parts[parts.length - 1], value);
    }
}
