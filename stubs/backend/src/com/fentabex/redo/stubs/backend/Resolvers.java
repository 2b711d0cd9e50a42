// Stand-in for the Redo app's backend, used by the tests and the start command on this machine.
// It is not the real service. This file resolves each GraphQL field (root fields with their
// arguments, and the computed fields of each type) to plain Maps and Lists from the Store.
package com.fentabex.redo.stubs.backend;

import com.fentabex.redo.stubs.backend.QueryShaper.Failure;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import static com.fentabex.redo.stubs.backend.Store.blank;
import static com.fentabex.redo.stubs.backend.Store.intOf;
import static com.fentabex.redo.stubs.backend.Store.ints;
import static com.fentabex.redo.stubs.backend.Store.isTrue;
import static com.fentabex.redo.stubs.backend.Store.map;
import static com.fentabex.redo.stubs.backend.Store.maps;
import static com.fentabex.redo.stubs.backend.Store.minutes;
import static com.fentabex.redo.stubs.backend.Store.normalize;
import static com.fentabex.redo.stubs.backend.Store.obj;
import static com.fentabex.redo.stubs.backend.Store.str;
import static com.fentabex.redo.stubs.backend.Store.strs;

/** Field resolution for one request: who is signed in and which region the headers name. */
final class Resolvers implements QueryShaper.FieldResolver {
    private static final Map<String, Set<String>> SUPERTYPES = Map.of(
            "CollectionBundle", Set.of("Bundle"),
            "CollectionListBundleType", Set.of("Bundle"),
            "PartnershipListBundle", Set.of("Bundle"),
            "RealTimeSlot", Set.of("Slot", "AvailabilitySlot"),
            "RealTimeAvailability", Set.of("Availability"),
            "RestaurantAutocomplete", Set.of("Autocomplete", "AutocompleteResult"),
            "FacetAutocomplete", Set.of("Autocomplete", "AutocompleteResult"));

    private final Store store;
    private final Map<String, Object> user;
    private final String region;

    Resolvers(Store store, Map<String, Object> user, String region) {
        this.store = store;
        this.user = user;
        this.region = region;
    }

    @Override
    public Set<String> supertypes(String typename) {
        return typename.endsWith("Benefit") ? Set.of("RestaurantBenefit", "Benefit") : SUPERTYPES.getOrDefault(typename, Set.of());
    }

    @Override
    public Object resolve(Map<String, Object> parent, String field, Map<String, Object> args) {
        String type = str(parent.get("__typename"));
        switch (type == null ? "" : type) {
            case "Query": return query(field, args);
            case "Mutation": return mutation(field, args);
            case "Restaurant": return restaurant(parent, field, args);
            case "Reservation": return reservation(parent, field);
            case "Coupon": return coupon(parent, field);
            case "Review": return review(parent, field, args);
            case "Me": return me(parent, field);
            case "Region": return region(parent, field);
            case "LoyaltyPrize": return field.equals("restaurants") ? restaurantsBySlug(strs(parent.get("restaurants"))) : parent.get(field);
            case "Partner": return field.equals("logo") ? store.photo(str(parent.get("logo")), args.get("version")) : parent.get(field);
            case "BenefitMenu": return field.equals("photos") ? photos(strs(parent.get("_photos")), args.get("version")) : parent.get(field);
            case "CollectionBundle": case "CollectionListBundleType": case "PartnershipListBundle": return bundle(parent, field, args);
            case "RestaurantAutocomplete": case "FacetAutocomplete":
                return field.equals("icon") ? store.photoUrl(str(parent.get("_icon")), str(args.get("version"))) : parent.get(field);
            case "Facet": return field.equals("id") ? parent.get("_id") : parent.get(field);
            case "Zone": return field.equals("id") ? str(parent.get("id")) : parent.get(field);
            default:
                if (type != null && type.endsWith("Benefit")) {
                    return benefit(parent, field);
                }
                return parent.get(field);
        }
    }

    private Map<String, Object> signedIn() {
        if (user == null) {
            throw Failure.http(401, "You need to sign in");
        }
        return user;
    }

    // ------------------------------------------------------------------ root fields

    private Object query(String field, Map<String, Object> args) {
        switch (field) {
            case "config": return store.config;
            case "countries": return new ArrayList<>(store.countries.values());
            case "bundles": return bundles(args);
            case "restaurantSearch": return restaurantSearch(args);
            case "autocomplete": return autocomplete(str(args.get("query")), args.get("count") == null ? 10 : intOf(args.get("count")));
            case "restaurant": {
                Map<String, Object> r = store.restaurant(str(args.get("slug")));
                if (r == null) {
                    throw Failure.graphql("Restaurant '" + args.get("slug") + "' not found");
                }
                return r;
            }
            case "reservation": {
                Map<String, Object> x = store.reservationBySlug(str(args.get("id")));
                if (x == null) {
                    throw Failure.http(404, "Reservation " + args.get("id") + " not found");
                }
                return x;
            }
            case "favorites":
                return obj("__typename", "FavoriteList", "name", "Favorites",
                        "restaurants", user == null ? List.of() : restaurantsBySlug(strs(user.get("favorites"))));
            case "me": return obj("__typename", "Me");
            case "loyalty":
                return obj("__typename", "Loyalty", "prizes", prizesOf(region));
            // An unknown root field is reported as an execution error while the other root fields
            // still resolve, so "data" is kept; the GraphQL spec treats it as a validation error
            // that rejects the request before any field runs. The same holds for unknown Mutation
            // fields, while unknown fields of other types fall to parent.get and give null without
            // any error.
            default: throw Failure.graphql("Cannot query field '" + field + "' on type 'Query'.");
        }
    }

    private Object mutation(String field, Map<String, Object> args) {
        switch (field) {
            case "signIn": return signIn(args);
            case "createUser": return createUser(args);
            case "recoverPassword": {
                List<String> problems = new ArrayList<>();
                Store.requireEmail(problems, args.get("email"));
                Store.fail422(problems);
                Map<String, Object> u = store.userByEmail(str(args.get("email")).trim());
                if (u == null) {
                    throw Failure.http(422, "There is no account with the e-mail " + args.get("email"));
                }
                u.put("_passwordResetRequested", true);
                return obj("id", u.get("id"));
            }
            case "addRestaurantToFavorites":
            case "removeRestaurantFromFavorites": {
                Map<String, Object> u = signedIn();
                Map<String, Object> r = store.restaurant(str(args.get("restaurantSlug")));
                if (r == null) {
                    throw Failure.http(422, "Restaurant '" + args.get("restaurantSlug") + "' not found");
                }
                List<String> favorites = strs(u.get("favorites"));
                favorites.remove(str(r.get("slug")));
                if (field.equals("addRestaurantToFavorites")) {
                    favorites.add(str(r.get("slug")));
                }
                u.put("favorites", favorites);
                return r;
            }
            case "reportRestaurantContentError": {
                Map<String, Object> r = store.restaurantByInternalId(intOf(args.get("restaurantId")));
                if (r == null) {
                    throw Failure.http(422, "Restaurant " + args.get("restaurantId") + " not found");
                }
                if (!List.of("wrong-phone", "wrong-opening-hours", "wrong-address", "restaurant-closed", "other").contains(str(args.get("reason")))) {
                    throw Failure.http(422, "Unknown reason '" + args.get("reason") + "'");
                }
                store.reports.add(obj("restaurantId", r.get("internalId"), "restaurant", r.get("slug"), "reason", args.get("reason"),
                        "description", args.get("description"), "user", user == null ? null : user.get("email")));
                return true;
            }
            case "createReservation": return store.createReservation(user, args);
            case "cancelReservation": return store.cancelReservation(str(args.get("reservationId")), str(args.get("cancelToken")));
            case "createCoupon": return store.createCoupon(user, args);
            case "cancelCoupon": return store.cancelCoupon(str(args.get("couponSecureId")));
            case "createReviewAnswers": {
                Map<String, Object> visit = store.addReviewAnswers(user, map(args.get("restaurantVisit")), maps(args.get("answers")));
                return obj("__typename", "CreateReviewAnswersResult", "restaurantVisit", visit);
            }
            default: throw Failure.graphql("Cannot query field '" + field + "' on type 'Mutation'.");
        }
    }

    private Map<String, Object> signIn(Map<String, Object> args) {
        Map<String, Object> u;
        if (!blank(args.get("facebookAccessToken"))) {
            String fbToken = str(args.get("facebookAccessToken"));
            Integer id = store.facebookTokens.get(fbToken);
            if (id == null) {
                String tag = Integer.toHexString(fbToken.hashCode());
                u = store.addUser("fb-" + tag + "@facebook.redo.test", null, "Facebook", "User " + tag, true);
                u.put("avatar", "avatars/facebook");
                store.facebookTokens.put(fbToken, intOf(u.get("id")));
            } else {
                u = store.users.get(id);
            }
        } else {
            if (blank(args.get("email")) || blank(args.get("password"))) {
                throw Failure.http(422, "Enter your e-mail and password");
            }
            u = store.userByEmail(str(args.get("email")).trim());
            if (u == null || !Objects.equals(u.get("password"), args.get("password"))) {
                throw Failure.http(422, "Invalid e-mail or password");
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>(userInfo(u));
        answer.put("redoApiToken", store.issueToken(u));
        return answer;
    }

    private Map<String, Object> createUser(Map<String, Object> args) {
        List<String> problems = new ArrayList<>();
        Store.requireName(problems, args.get("firstName"), "First name");
        Store.requireName(problems, args.get("lastName"), "Last name");
        Store.requireEmail(problems, args.get("email"));
        if (blank(args.get("password")) || str(args.get("password")).length() < 4) {
            problems.add("Password is too short (minimum is 4 characters)");
        } else if (args.containsKey("passwordConfirmation") && !Objects.equals(args.get("password"), args.get("passwordConfirmation"))) {
            problems.add("Password confirmation doesn't match Password");
        }
        if (problems.isEmpty() && store.userByEmail(str(args.get("email")).trim()) != null) {
            problems.add("Email has already been taken");
        }
        Store.fail422(problems);
        Map<String, Object> u = store.addUser(str(args.get("email")).trim(), str(args.get("password")), str(args.get("firstName")).trim(),
                str(args.get("lastName")).trim(), isTrue(args.get("acceptsEmails")));
        int points = store.loyaltyPoints(store.regions.getOrDefault(region, Map.of()), "sign_up");
        if (points > 0) {
            u.put("points", points);
            maps(u.get("loyaltyAudits")).add(obj("actionPoints", points, "totalPoints", points, "dateTime",
                    java.time.ZonedDateTime.now(store.clock.withZone(store.zoneOfRegion(region))).format(Store.SERVER_FORMAT),
                    "type", "sign_up", "status", "completed", "description", "Welcome to Redo"));
        }
        return userInfo(u);
    }

    /** The user fields shared by signIn, createUser and me.info. */
    private Map<String, Object> userInfo(Map<String, Object> u) {
        String avatar = u.get("avatar") == null ? null : store.photoUrl(str(u.get("avatar")), "SQUARE");
        return obj("__typename", "User", "id", u.get("id"), "firstName", u.get("firstName"), "lastName", u.get("lastName"),
                "email", u.get("email"), "displayName", displayName(str(u.get("firstName")), str(u.get("lastName"))),
                "avatar", avatar, "phone", u.get("phone"), "mycheckPinCode", u.get("mycheckPinCode"),
                "loyalty", obj("points", intOf(u.getOrDefault("points", 0))));
    }

    /** "Ana García" shows as "Ana G.". */
    private static String displayName(String firstName, String lastName) {
        return (firstName + (blank(lastName) ? "" : " " + lastName.trim().charAt(0) + ".")).trim();
    }

    private Map<String, Object> restaurantSearch(Map<String, Object> args) {
        List<Map<String, Object>> found = store.search(region, args);
        int perPage = args.get("perPage") == null ? 21 : Math.max(1, intOf(args.get("perPage")));
        int page = args.get("page") == null ? 1 : Math.max(1, intOf(args.get("page")));
        List<Map<String, Object>> pageOf = new ArrayList<>();
        for (Map<String, Object> r : found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage))) {
            Map<String, Object> copy = new LinkedHashMap<>(r);
            copy.put("_availabilityFilter", args.get("availability"));
            pageOf.add(copy);
        }
        return obj("__typename", "RestaurantSearch", "totalRecords", found.size(), "restaurants", pageOf, "facets", store.facets(found));
    }

    private List<Map<String, Object>> autocomplete(String query, int count) {
        String q = normalize(query);
        List<Map<String, Object>> results = new ArrayList<>();
        if (q.isEmpty()) {
            return results;
        }
        List<Map<String, Object>> inRegion = store.restaurantsIn(region);
        for (Map<String, Object> r : store.search(region, Map.of())) {
            if (normalize(str(r.get("name"))).contains(q)) {
                Map<String, Object> zone = store.zones.get(str(r.get("zone")));
                Map<String, Object> cuisine = store.cuisines.get(str(r.get("cuisine")));
                results.add(obj("__typename", "RestaurantAutocomplete", "id", r.get("internalId"), "type", "restaurant", "name", r.get("name"),
                        "zone", zone == null ? null : zone.get("name"), "primaryCuisine", cuisine == null ? null : cuisine.get("name"),
                        "location", r.get("location"), "slug", r.get("slug"), "_icon", strs(r.get("photos")).get(0)));
            }
        }
        Map<String, Object> facets = store.facets(inRegion);
        for (String group : List.of("zone", "cuisine")) {
            for (Map<String, Object> f : maps(facets.get(group))) {
                if (normalize(str(f.get("name"))).contains(q)) {
                    results.add(obj("__typename", "FacetAutocomplete", "id", f.get("_id"), "type", group, "name", f.get("name"),
                            "slug", f.get("slug"), "count", f.get("count"), "_icon", "icons/" + group + "-" + f.get("slug")));
                }
            }
        }
        return results.subList(0, Math.min(results.size(), Math.max(0, count)));
    }

    private List<Map<String, Object>> bundles(Map<String, Object> args) {
        int limit = args.get("restaurantListCount") == null ? 10 : intOf(args.get("restaurantListCount"));
        boolean partnerships = !Boolean.FALSE.equals(args.get("includePartnerships"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : store.bundles) {
            if (!region.equals(b.get("region"))) {
                continue;
            }
            String type = str(b.get("type"));
            if (type.equals("collection")) {
                out.add(collection(str(b.get("collection")), limit));
            } else if (type.equals("list_of_collections") || (type.equals("list_of_partnerships") && partnerships)) {
                Map<String, Object> bundle = new LinkedHashMap<>(b);
                bundle.put("__typename", type.equals("list_of_collections") ? "CollectionListBundleType" : "PartnershipListBundle");
                bundle.put("_limit", limit);
                out.add(bundle);
            }
        }
        return out;
    }

    private Map<String, Object> collection(String slug, int limit) {
        Map<String, Object> c = new LinkedHashMap<>(store.collections.get(slug));
        c.put("__typename", "CollectionBundle");
        c.put("type", "collection");
        c.put("_limit", limit);
        return c;
    }

    private Object bundle(Map<String, Object> b, String field, Map<String, Object> args) {
        switch (field) {
            case "photo": return store.photo(str(b.get("photo")), args.get("version"));
            case "logo": return store.photo(str(b.get("logo")), args.get("version"));
            case "restaurants": {
                if (!"CollectionBundle".equals(b.get("__typename"))) {
                    return List.of();
                }
                List<Map<String, Object>> list = shuffled(activeRestaurants(b), args);
                return list.subList(0, Math.min(list.size(), intOf(b.getOrDefault("_limit", 10))));
            }
            case "restaurantCount": return activeRestaurants(b).size();
            case "collections":
            case "partnerships": {
                return shuffled(strs(b.get(field)).stream().map(s -> collection(s, intOf(b.get("_limit")))).collect(Collectors.toList()), args);
            }
            default: return b.get(field);
        }
    }

    // ------------------------------------------------------------------ types

    private List<Map<String, Object>> restaurantsBySlug(List<String> slugs) {
        return slugs.stream().map(store::restaurant).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private List<Map<String, Object>> photos(List<String> names, Object version) {
        return names.stream().map(n -> store.photo(n, version)).collect(Collectors.toList());
    }

    private Object restaurant(Map<String, Object> r, String field, Map<String, Object> args) {
        switch (field) {
            case "country": return store.countries.get(str(store.regions.get(str(r.get("region"))).get("_country")));
            case "region": return store.regions.get(str(r.get("region")));
            case "zone": return store.zones.get(str(r.get("zone")));
            case "primaryCuisine": {
                Map<String, Object> c = store.cuisines.get(str(r.get("cuisine")));
                return c == null ? null : obj("id", str(c.get("id")), "name", c.get("name"),
                        "url", store.regions.get(str(r.get("region"))).get("url") + "/restaurantes/cocina/" + c.get("slug"));
            }
            case "primaryPhoto": return store.photo(strs(r.get("photos")).isEmpty() ? null : strs(r.get("photos")).get(0), args.get("version"));
            case "photos": return photos(strs(r.get("photos")), args.get("version"));
            case "photoCount":
                return obj("total", strs(r.get("photos")).size() + store.reviewsOf(r).stream().mapToInt(x -> strs(x.get("photos")).size()).sum());
            case "menu": return menuOf(r);
            case "url": return store.regions.get(str(r.get("region"))).get("url") + "/restaurante/" + r.get("slug");
            case "staticMapUrl": return store.base + "/photos/maps/" + r.get("slug") + ".png";
            case "favorited": return user != null && strs(user.get("favorites")).contains(str(r.get("slug")));
            case "openingHours": return openingHours(r);
            case "openingTimes": return openingTimes(r);
            case "benefits": {
                List<String> categories = args.get("categories") == null ? null : strs(args.get("categories"));
                List<String> types = args.get("benefitTypes") == null ? null : strs(args.get("benefitTypes"));
                return maps(r.get("benefits")).stream()
                        .filter(b -> categories == null || categories.contains(str(b.get("category"))))
                        .filter(b -> types == null || types.contains(str(b.get("benefitType"))))
                        .collect(Collectors.toList());
            }
            case "reviews": {
                List<Map<String, Object>> all = store.reviewsOf(r);
                Map<String, Object> pagination = map(args.get("pagination"));
                int count = pagination.get("count") == null ? 10 : intOf(pagination.get("count"));
                int page = pagination.get("page") == null ? 1 : Math.max(1, intOf(pagination.get("page")));
                int from = Math.min(all.size(), (page - 1) * count);
                return obj("count", all.size(), "review", all.subList(from, Math.min(all.size(), from + count)));
            }
            case "reviewPhotos": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> review : store.reviewsOf(r)) {
                    for (String name : strs(review.get("photos"))) {
                        list.add(obj("url", store.photoUrl(name, str(args.get("version"))), "review", review));
                    }
                }
                if (args.get("page") == null) {
                    return list;
                }
                int from = Math.min(list.size(), (Math.max(1, intOf(args.get("page"))) - 1) * 10);
                return list.subList(from, Math.min(list.size(), from + 10));
            }
            case "bookingPartySizes": {
                List<Map<String, Object>> sizes = new ArrayList<>();
                int min = intOf(r.getOrDefault("minDiners", 1));
                int max = intOf(r.getOrDefault("maxDiners", 10));
                for (int n = 1; n <= Math.min(20, max + 2); n++) {
                    boolean ok = Store.isTrue(r.get("takesReservations")) && n >= min && n <= max;
                    sizes.add(obj("value", n, "label", n + (n == 1 ? " person" : " people"), "available", ok,
                            "unavailableReason", ok ? Store.reason(null, null)
                                    : Store.reason("PARTY_SIZE", "For " + n + " people please call " + r.get("phone"))));
                }
                return sizes;
            }
            case "bookingDates": {
                int diners = args.get("diners") == null ? 2 : intOf(args.get("diners"));
                List<Map<String, Object>> dates = new ArrayList<>();
                LocalDate today = store.today(r);
                for (int i = 0; i < 30; i++) {
                    LocalDate d = today.plusDays(i);
                    List<Map<String, Object>> slots = store.slots(r, d, diners);
                    boolean ok = slots.stream().anyMatch(s -> isTrue(s.get("available")));
                    List<Map<String, Object>> dayBenefits = maps(r.get("benefits")).stream()
                            .filter(b -> !"coupon".equals(b.get("category")) && slots.stream().anyMatch(s -> isTrue(s.get("available"))
                                    && maps(s.get("benefits")).contains(b)))
                            .collect(Collectors.toList());
                    dates.add(obj("value", d.toString(), "label", Store.dayLabel(d, today), "available", ok,
                            "unavailableReason", ok ? Store.reason(null, null) : Store.reason(slots.isEmpty() ? "CLOSED" : "NO_AVAILABILITY",
                                    slots.isEmpty() ? r.get("name") + " is closed on " + d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)
                                            : "No availability for " + diners + " people"),
                            "benefits", dayBenefits));
                }
                return dates;
            }
            case "availability": {
                if (args.containsKey("date") || args.containsKey("diners")) {
                    LocalDate d = args.get("date") == null ? store.today(r) : Store.date(args.get("date"));
                    return store.availability(r, d, args.get("diners") == null ? 2 : intOf(args.get("diners")), 0, 1440, false);
                }
                return store.availability(r, map(r.get("_availabilityFilter")), true);
            }
            case "couponAvailability": return store.couponAvailability(r, store.couponBenefit(r, args.get("benefitId")));
            default: return r.get(field);
        }
    }

    private String openingHours(Map<String, Object> r) {
        return maps(r.get("shifts")).stream().map(s -> {
            List<Integer> days = ints(s.get("days"));
            String when = days.size() == 7 ? "Every day" : Store.weekdaysText(days);
            return when + " " + s.get("from") + "-" + s.get("to");
        }).collect(Collectors.joining("; "));
    }

    private Map<String, Object> openingTimes(Map<String, Object> r) {
        LocalDate today = store.today(r);
        int now = store.nowMinute(r);
        List<Map<String, Object>> schedule = new ArrayList<>();
        Map<String, Object> current = null;
        Map<String, Object> next = null;
        for (int i = 0; i < 7; i++) {
            LocalDate d = today.plusDays(i);
            List<Map<String, Object>> shifts = new ArrayList<>();
            for (Map<String, Object> s : store.shiftsOn(r, d)) {
                Map<String, Object> shift = obj("starts", s.get("from"), "ends", s.get("to"), "date", d.toString(), "label", s.get("name"));
                shifts.add(shift);
                int from = minutes(str(s.get("from")), false);
                int to = minutes(str(s.get("to")), true);
                if (i == 0 && from <= now && now < to) {
                    current = shift;
                } else if (next == null && (i > 0 || from > now)) {
                    next = shift;
                }
            }
            DayOfWeek dow = d.getDayOfWeek();
            schedule.add(obj("weekday", dow.getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase(Locale.ROOT), "wday", dow.getValue() % 7,
                    "dayName", dow.getDisplayName(TextStyle.FULL, Locale.ENGLISH), "date", d.toString(), "isCurrentDate", i == 0,
                    "distanceFromCurrentDate", i, "shifts", shifts,
                    "shiftsLabel", shifts.isEmpty() ? "Closed" : shifts.stream().map(s -> s.get("starts") + " - " + s.get("ends")).collect(Collectors.joining(", "))));
        }
        boolean open = current != null;
        int remaining = open ? minutes(str(current.get("ends")), true) - now : 0;
        String nextLabel = open ? "Closes at " + current.get("ends")
                : next == null ? null : "Opens " + (next.get("date").equals(today.toString()) ? "today"
                : LocalDate.parse(str(next.get("date"))).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)) + " at " + next.get("starts");
        Map<String, Object> status = obj("status", open ? "open" : "closed", "nowOpen", open, "todayOpen", !store.shiftsOn(r, today).isEmpty(),
                "enoughTime", remaining >= 60, "remainingTime", remaining, "currentStatusLabel", open ? "Open now" : "Closed now",
                "nextStatusLabel", nextLabel);
        return obj("currentStatus", status, "currentShift", current, "nextShift", next, "schedule", schedule);
    }

    private Object benefit(Map<String, Object> b, String field) {
        Map<String, Object> r = store.restaurant(str(b.get("_restaurant")));
        switch (field) {
            case "type": return b.get("benefitType");
            case "partner": return b.get("partner") == null ? null : store.partners.get(str(b.get("partner")));
            case "terms": return b.get("terms") == null ? List.of() : b.get("terms");
            case "availableWeekdays": return Store.weekdaysText(ints(b.get("days")));
            case "cashOnly": case "includesDrinks": return isTrue(b.get(field));
            case "menu": return menuOf(b);
            case "lastAvailableSlot": {
                if (!"hot_deal".equals(b.get("category"))) {
                    return null;
                }
                LocalDate today = store.today(r);
                return store.slots(r, today, 2).stream()
                        .filter(s -> isTrue(s.get("available")) && store.benefitApplies(b, today, intOf(s.get("_minute"))))
                        .map(s -> str(s.get("datetime"))).reduce((a, c) -> c).orElse(null);
            }
            case "available": {
                LocalDate today = store.today(r);
                if ("hot_deal".equals(b.get("category"))) {
                    return benefit(b, "lastAvailableSlot") != null;
                }
                if ("coupon".equals(b.get("category"))) {
                    return store.couponAvailability(r, b).get(0).get("available");
                }
                for (int i = 0; i < 7; i++) {
                    if (store.benefitApplies(b, today.plusDays(i), null)) {
                        return isTrue(r.get("isActive"));
                    }
                }
                return false;
            }
            default: return b.get(field);
        }
    }

    private Object reservation(Map<String, Object> x, String field) {
        switch (field) {
            case "restaurant": return store.restaurant(str(x.get("_restaurant")));
            case "benefits": return ints(x.get("_benefits")).stream().map(store.benefits::get).filter(Objects::nonNull).collect(Collectors.toList());
            case "reviewToken": return isTrue(x.get("_reviewed")) ? null : x.get("reviewToken");
            default: return x.get(field);
        }
    }

    private Object coupon(Map<String, Object> c, String field) {
        switch (field) {
            case "benefit": return store.benefits.get(intOf(c.get("_benefit")));
            case "restaurant": return store.restaurant(str(c.get("_restaurant")));
            default: return c.get(field);
        }
    }

    private Object review(Map<String, Object> review, String field, Map<String, Object> args) {
        if (review.get("_pending") != null) {
            Map<String, Object> x = map(review.get("_pending"));
            switch (field) {
                case "status": return "pending";
                case "fillURL": return "/reviews/" + x.get("reviewToken") + "/fill";
                case "restaurant": return store.restaurant(str(x.get("_restaurant")));
                case "reservation": return x;
                case "positive": return false;
                case "photos": return List.of();
                default: return null;
            }
        }
        switch (field) {
            case "status": return "published";
            case "numericRating": return review.get("rating");
            case "user": {
                Map<String, Object> a = map(review.get("author"));
                return obj("id", a.get("id"), "firstName", a.get("firstName"), "lastName", a.get("lastName"),
                        "displayName", displayName(str(a.get("firstName")), str(a.get("lastName"))),
                        "avatar", store.photoUrl(str(a.getOrDefault("avatar", "avatars/default")), "SQUARE"));
            }
            case "reservation": {
                Map<String, Object> r = store.restaurant(str(review.get("_restaurant")));
                LocalDate d = Store.date(review.get("date"));
                String time = review.get("time") == null ? "21:00" : str(review.get("time"));
                return obj("__typename", "Reservation", "slug", null, "date", d.toString(), "time", time,
                        "dateTime", r == null ? d + "T" + time + ":00+0000" : store.dateTime(r, d, minutes(time, false)));
            }
            case "photos": {
                List<String> names = strs(review.get("photos"));
                int count = args.get("count") == null ? names.size() : Math.min(names.size(), intOf(args.get("count")));
                return photos(names.subList(0, count), args.get("version"));
            }
            default: return review.get(field);
        }
    }

    private Object me(Map<String, Object> me, String field) {
        if (user == null) {
            // A guest has no account data; suggestions still come from the region's restaurants.
            switch (field) {
                case "feed": return obj("suggestedRestaurants", suggested(List.of()));
                case "loyaltyActions": return loyaltyActions(store.regions.get(region), null);
                case "info": return null;
                default: return List.of();
            }
        }
        switch (field) {
            case "info": return userInfo(user);
            case "communicationChannels": return user.getOrDefault("communicationChannels", List.of());
            case "reservations":
                return store.reservations.stream()
                        .filter(x -> "reserved".equals(x.get("status")) && store.ownedBy(x, user, null)
                                && !Store.date(x.get("date")).isBefore(store.today(store.restaurant(str(x.get("_restaurant"))))))
                        .sorted(Comparator.comparing(x -> str(x.get("date")) + str(x.get("time"))))
                        .collect(Collectors.toList());
            case "reviews":
                return store.reservations.stream()
                        .filter(x -> store.ownedBy(x, user, null) && x.get("reviewToken") != null && !isTrue(x.get("_reviewed"))
                                && List.of("completed", "seated").contains(str(x.get("status"))))
                        .map(x -> obj("__typename", "Review", "_pending", x))
                        .collect(Collectors.toList());
            case "coupons":
                return store.coupons.stream().filter(c -> "granted".equals(c.get("status")) && store.ownedBy(c, user, null))
                        .sorted(Comparator.comparing((Map<String, Object> c) -> str(c.get("date"))).reversed())
                        .collect(Collectors.toList());
            case "loyaltyActions": return loyaltyActions(store.regions.get(region), user);
            case "loyaltyAudits": return maps(user.get("loyaltyAudits"));
            case "feed": return obj("suggestedRestaurants", suggested(strs(user.get("favorites"))));
            default: return null;
        }
    }

    private List<Map<String, Object>> suggested(List<String> exclude) {
        return store.search(region, Map.of("status", "ACTIVE")).stream().filter(r -> !exclude.contains(str(r.get("slug"))))
                .limit(10).collect(Collectors.toList());
    }

    /** The region's loyalty actions, with progress for a signed-in user. */
    private List<Map<String, Object>> loyaltyActions(Map<String, Object> reg, Map<String, Object> u) {
        List<Map<String, Object>> actions = new ArrayList<>();
        if (reg == null) {
            return actions;
        }
        long booked = u == null ? 0 : store.reservations.stream().filter(x -> store.ownedBy(x, u, null) && !"cancelled".equals(x.get("status"))).count();
        for (Map<String, Object> a : maps(reg.get("loyaltyActions"))) {
            String type = str(a.get("type"));
            String status = "not_started";
            String progress = "";
            if (u != null) {
                switch (type) {
                    case "sign_up": case "app_download": status = "completed"; progress = "Done"; break;
                    case "reservation":
                        status = booked > 0 ? "in_progress" : "not_started";
                        progress = booked + (booked == 1 ? " reservation" : " reservations");
                        break;
                    default: break;
                }
            }
            actions.add(obj("type", type, "progress", progress, "status", status, "points", a.get("points")));
        }
        return actions;
    }

    private List<Map<String, Object>> prizesOf(String regionCode) {
        return store.prizes.stream().filter(p -> Objects.equals(p.get("region"), regionCode)).collect(Collectors.toList());
    }

    private List<Map<String, Object>> activeRestaurants(Map<String, Object> bundle) {
        return restaurantsBySlug(strs(bundle.get("restaurants"))).stream().filter(r -> isTrue(r.get("isActive"))).collect(Collectors.toList());
    }

    /** The list in an order fixed by the "seed" argument, or as it is without one. */
    private static <T> List<T> shuffled(List<T> list, Map<String, Object> args) {
        if (args.get("seed") != null) {
            Collections.shuffle(list, new Random(str(args.get("seed")).hashCode()));
        }
        return list;
    }

    private static Map<String, Object> menuOf(Map<String, Object> owner) {
        Map<String, Object> menu = map(owner.get("menu"));
        return menu.isEmpty() ? null : obj("__typename", "BenefitMenu", "pages", menu.get("pages"), "_photos", menu.get("photos"));
    }

    private Object region(Map<String, Object> reg, String field) {
        switch (field) {
            case "loyaltyPrizes": return prizesOf(str(reg.get("code")));
            case "loyaltyActions": return loyaltyActions(reg, null);
            default: return reg.get(field);
        }
    }
}
