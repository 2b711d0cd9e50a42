// Stand-in for Branch's link server (io.branch.sdk.android's api.branch.io), which can't be had
// here and for which the app carries no key. The SDK itself is the real one; these Robolectric
// shadows, installed for every run by src/test/resources/robolectric.properties, answer only the
// two calls of the app that reach the server: a short link the app builds is
// https://links.example/<id>, whose params are kept in memory; a session started with such a
// link's Uri answers that link's params, the clicked link as ~referring_link; any other session
// answers the empty params the SDK gives.
package com.fentabex.redo.stubs.branch;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.BranchShortLinkBuilder;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

public class BranchLinkServer {
    private static final String HOST = "links.example";
    private static final Map<String, JSONObject> links = new HashMap<>();

    @Implements(BranchShortLinkBuilder.class)
    public static class ShortLinks {
        @RealObject BranchShortLinkBuilder builder;

        /** The builder's params (addParameters), null when it was given none. */
        @Implementation
        protected String getShortUrl() {
            JSONObject params = ReflectionHelpers.getField(builder, "params_");
            String id = String.valueOf(links.size() + 1);
            links.put(id, params != null ? params : new JSONObject());
            return "https://" + HOST + "/" + id;
        }
    }

    @Implements(Branch.class)
    public static class Sessions {
        /** Answers on the main thread, as the SDK does once the server has answered. */
        @Implementation
        protected boolean initSession(Branch.BranchReferralInitListener listener, Uri link, Activity activity) {
            JSONObject kept = link != null && HOST.equals(link.getHost()) ? links.get(link.getLastPathSegment()) : null;
            JSONObject params;
            try {
                params = kept == null ? new JSONObject() : new JSONObject(kept.toString()).put("~referring_link", link.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, null));
            return true;
        }
    }
}
