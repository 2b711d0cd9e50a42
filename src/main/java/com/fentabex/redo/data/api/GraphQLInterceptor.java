/*
 * Adds a fixed set of headers to every request that passes through this OkHttp interceptor, then
 * lets the request proceed down the chain. The headers carry the language, JSON accept and content
 * types, OS and app versions, and the selected country and region. An Authorization token is added
 * only while the user is logged in.
 */
package com.fentabex.redo.data.api;

import android.os.Build;

import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.utils.MiscUtils;
import com.fentabex.redo.utils.UserPreferences;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GraphQLInterceptor implements Interceptor {
    /**
     * Computed once, when the class loads, from the device SDK level; on API 23 it is
     * "android-23".
     */
    public static final String OS_VERSION = "android-" + Build.VERSION.SDK_INT;

    private final UserPreferences userPreferences;

    @Inject
    public GraphQLInterceptor(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = addHeaders(chain.request());
        return chain.proceed(request);
    }

    private Request addHeaders(Request request) {
        // addHeader appends rather than replaces, so a header the caller already set is kept as a
        // second value.
        Request.Builder builder = request.newBuilder()
                .addHeader("Accept-Language", MiscUtils.getAcceptLanguageHeader())
                .addHeader("accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Android-OS-Version", OS_VERSION)
                .addHeader("X-Android-App-Version", Integer.toString(140000));

        RegionWithCountry regionWithCountry = userPreferences.getCurrentRegionWithCountry();
        // When no region has been chosen, the fixed codes "ar" and "buenos-aires" are sent
        // instead.
        if (regionWithCountry != null) {
            builder.addHeader("X-Redo-Country", regionWithCountry.getCountry().getCode())
                    .addHeader("X-Redo-Region", regionWithCountry.getRegion().getCode());
        } else {
            builder.addHeader("X-Redo-Country", "ar")
                    .addHeader("X-Redo-Region", "buenos-aires");
        }

        // The stored token is sent as the whole header value, with no scheme prefix added.
        if (userPreferences.isLoggedIn()) {
            builder.addHeader("Authorization", userPreferences.getLoginToken());
        }

        return builder.build();
    }
}
