package com.fentabex.redo.data;


import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.BaseActivity;
import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.data.api.ErrorParser;
import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.model.SearchModel;
import com.fentabex.redo.data.repository.SearchRestaurantsRepository;
import com.fentabex.redo.data.repository.SignInRepository;
import com.fentabex.redo.fragment.filter.FilterCuisineFragment;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.utils.UserPreferences;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 3: the app's GraphQL client path (Retrofit, OkHttp, GraphQLConverter, Repository) against the stand-in backend. */
public class GraphQLClientTest extends RedoTestCase {

    /** An injectable app object, injected by the app's graph as the object itself would be. */
    private static <T> T injected(T object) {
        RedoApplication.get(context()).inject(object);
        return object;
    }

    /** A field the graph injected (package-private in the app's classes). */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> declaringClass, String name) {
        try {
            Field field = declaringClass.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSearchByCuisineReturnsJustThoseRestaurants() {
        SearchRestaurantsRepository repository = injected(new FilterCuisineFragment()).getFactory().getSearchRepository();
        SearchModel italian = new SearchModel(
                Collections.singletonList(new GraphQLFacet("italian", "Italian", 0)), null);

        AtomicReference<SearchRestaurantsRepository.Response> answer = new AtomicReference<>();
        repository.getRequest(italian.toSearchParams(), 1).subscribe(answer::set);
        waitUntil(() -> answer.get() != null);

        Set<String> names = new TreeSet<>();
        for (GraphQLRestaurant restaurant : answer.get().getRestaurants()) {
            names.add(restaurant.getName());
        }
        // The Buenos Aires (default region) restaurants with an Italian cuisine in the seed.
        assertEquals(new TreeSet<>(Arrays.asList("Cantina Chiquilín", "Il Ballo del Mattone")), names);
        assertEquals(2, answer.get().getTotalRecords());
    }

    @Test
    public void a422ComesBackAsErrorParsersText() {
        LoginActivity login = injected(new LoginActivity());
        SignInRepository signIn = field(login, LoginActivity.class, "signInDatabase");
        ErrorParser errorParser = field(login, LoginActivity.class, "errorParser");

        AtomicReference<Throwable> failure = new AtomicReference<>();
        signIn.getRequest(new SignInRepository.SignInParams("user@redo.test", "wrong-password"))
                .subscribe(user -> { }, failure::set);
        waitUntil(() -> failure.get() != null);

        assertEquals("Invalid e-mail or password", errorParser.getStringError(context(), failure.get()));
    }

    @Test
    public void a401LogsTheStoredUserOut() {
        LoginActivity login = injected(new LoginActivity());
        UserPreferences userPreferences = field(login, BaseActivity.class, "userPreferences");
        UserManager userManager = field(login, BaseActivity.class, "userManager");
        // A session whose token the backend does not know, stored as SignInRepository stores one.
        userPreferences.storeLoginToken("stale-token");
        userPreferences.storeCustomer(new Customer("user@redo.test", "Ana", "García", 0, null, null,
                false, "1", null, null));
        assertTrue(userPreferences.isLoggedIn());

        AtomicReference<Throwable> failure = new AtomicReference<>();
        userManager.refresh().subscribe(user -> { }, failure::set);
        waitUntil(() -> failure.get() != null && !userPreferences.isLoggedIn());

        assertFalse(userPreferences.isLoggedIn());
        assertNull(userPreferences.getStoredCustomer());
    }
}
