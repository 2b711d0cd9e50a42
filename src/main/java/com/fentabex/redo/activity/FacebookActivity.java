/*
 * Abstract activity that runs a Facebook sign-in and exchanges the resulting access token for an
 * app user through SignInRepository. signIn reuses a current token when one exists; otherwise it
 * opens the SDK login, whose result comes back through onActivityResult into callbackManager and
 * then to onSuccess, onCancel or onError. Registered LoginCallbacks receive onWaiting when the
 * login screen opens, onReset on failure or cancel, and onLogin with the user. The callback list
 * is cleared after each repository result. Every repository outcome sends tracking events tagged
 * with the subclass's getFrom(). shareLink reuses the same callbackManager routing for the share
 * dialog.
 */
package com.fentabex.redo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.data.repository.SignInRepository;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.TrackingConstants;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class FacebookActivity extends BaseActivity implements FacebookCallback<LoginResult> {
    public static final List<String> PERMISSIONS = Arrays.asList("public_profile", "email", "user_friends");
    public static final String ACCOUNTS_FACEBOOK_CONNECT = "accounts-facebook-connect";
    public static final String ACCOUNTS_CONNECT = "accounts-connect";
    /**
     * Listeners are dropped after every repository result, so callers must add them again before
     * the next attempt; cancel, SDK error and a denied email reset them without removing them.
     */
    public final List<LoginCallback> callbacks;
    @Inject SignInRepository signInDatabase;
    @Inject TrackingUtils trackingUtils;
    private Subscription signInSubscription;
    private CallbackManager callbackManager;
    /**
     * Set true by signIn and cleared on every terminal path: repository error or success, cancel,
     * SDK error, denied email, and onDestroy.
     */
    private boolean facebookLoginInProgress;

    public enum LoginSuccessful {SUCCESS, FAILURE}

    public FacebookActivity() {
        facebookLoginInProgress = false;
        callbacks = new ArrayList<FacebookActivity.LoginCallback>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacebookSdk.sdkInitialize(this, () -> {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null && !userPreferences.isLoggedIn()) {
                if (signInSubscription != null) {
                    signInWithAccessToken(accessToken);
                }
            }
        });
    }

    @Override protected void onDestroy() {
        // Clearing callbackManager sends any late activity results to super, and unsubscribing
        // ends the sign-in request alongside its bindUntilEvent(DESTROY) binding.
        callbackManager = null;
        facebookLoginInProgress = false;
        if (signInSubscription != null) {
            signInSubscription.unsubscribe();
            signInSubscription = null;
        }

        super.onDestroy();
    }

    protected abstract String getFrom();

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager is set only while a login or share is pending. Results it does not
        // consume go to super; with no callbackManager every result goes to super.
        if (callbackManager == null || !callbackManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void signIn() {
        facebookLoginInProgress = true;
        FacebookSdk.sdkInitialize(this, () -> {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // With a cached token no login screen is shown and onWaiting is never sent; the flow
            // goes straight to the repository.
            if (accessToken != null) {
                signInWithAccessToken(accessToken);
            } else {
                callbackManager = CallbackManager.Factory.create();
                // This activity receives the SDK login result only while callbackManager is
                // non-null, because onActivityResult routes results through it.
                LoginManager.getInstance().registerCallback(callbackManager, this);
                final LoginManager loginManager = LoginManager.getInstance();
                loginManager.logInWithReadPermissions(this, FacebookActivity.PERMISSIONS);

                CollectionsUtils.each(callbacks, com.fentabex.redo.activity.FacebookActivity.LoginCallback::onWaiting);
            }
        });
    }

    public void addCallback(LoginCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(LoginCallback callback) {
        callbacks.remove(callback);
    }

    private void signInWithAccessToken(AccessToken accessToken) {
        // Passing a null LoginResult makes trackFacebookLogin report empty granted and denied
        // permission strings.
        signInWithAccessToken(accessToken, null);
    }

    private void signInWithAccessToken(AccessToken accessToken, LoginResult loginResult) {
        // The request stops at DESTROY, and its results are delivered on the main thread because
        // the callbacks and the Toast paths touch the UI.
        signInSubscription = signInDatabase.getRequest(
          new SignInRepository.SignInParams(accessToken.getToken()),
          bindUntilEvent(ActivityEvent.DESTROY)
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new EndlessObserver<GraphQLUser>() {
            @Override public void onError(Throwable e) {
                // Listeners are reset first and then removed, so a later attempt starts with an
                // empty list.
                CollectionsUtils.each(callbacks, LoginCallback::onReset);
                callbacks.clear();
                signInSubscription = null;
                facebookLoginInProgress = false;
                trackFacebookLogin(loginResult, LoginSuccessful.FAILURE);
            }

            @Override public void onNext(GraphQLUser user) {
                CollectionsUtils.each(callbacks, (callback) -> callback.onLogin(user));
                callbacks.clear();
                signInSubscription = null;
                facebookLoginInProgress = false;
                trackFacebookLogin(loginResult, LoginSuccessful.SUCCESS);
            }
        });
    }

    private void trackFacebookLogin(LoginResult loginResult, LoginSuccessful loginSuccessful) {
        // For example, a granted list of public_profile and email becomes "public_profile,email";
        // without a LoginResult, both strings are "".
        String grantedPermissions = loginResult != null ?
                TextUtils.join(",", loginResult.getRecentlyGrantedPermissions()) : "";

        String deniedPermissions = loginResult != null ?
                TextUtils.join(",", loginResult.getRecentlyDeniedPermissions()) : "";

        TrackingConstants.FacebookLoginPayload facebookLoginPayload = new TrackingConstants
          .FacebookLoginPayload(
          getFrom(),
          loginSuccessful == LoginSuccessful.SUCCESS, grantedPermissions, deniedPermissions);
        trackingUtils.sendEvent(ACCOUNTS_FACEBOOK_CONNECT, facebookLoginPayload);

        // Each Facebook attempt therefore sends two events: accounts-facebook-connect with the
        // permission details, then the generic accounts-connect.
        trackLogin(loginSuccessful == LoginSuccessful.SUCCESS, TrackingConstants.LoginProvider.FACEBOOK);
    }

    protected void trackLogin(boolean loginSuccess, TrackingConstants.LoginProvider provider) {
        // fromRegisterScreen is true only when the concrete activity is a RegisterActivity.
        boolean fromRegisterScreen = this instanceof RegisterActivity;
        TrackingConstants.LoginPayload loginPayload = new TrackingConstants.LoginPayload(getFrom(), loginSuccess,
                fromRegisterScreen, provider);
        trackingUtils.sendEvent(ACCOUNTS_CONNECT, loginPayload);
    }

    @Override public void onSuccess(LoginResult loginResult) {
        // callbackManager is cleared on each SDK outcome so that later activity results fall
        // through to super.
        callbackManager = null;
        // If the user denied the email permission, sign-in stops here: listeners are reset but
        // kept, and the repository is never called.
        if (CollectionsUtils.any(
          loginResult.getRecentlyDeniedPermissions(), o -> "email".equals(o)
        )) {
            CollectionsUtils.each(callbacks, LoginCallback::onReset);
            facebookLoginInProgress = false;
            Toast.makeText(this, "An email is required to login", Toast.LENGTH_LONG).show();
        } else {
            signInWithAccessToken(loginResult.getAccessToken(), loginResult);
        }
    }

    @Override public void onCancel() {
        callbackManager = null;
        facebookLoginInProgress = false;
        CollectionsUtils.each(callbacks, LoginCallback::onReset);
    }

    @Override public void onError(FacebookException error) {
        callbackManager = null;
        facebookLoginInProgress = false;
        CollectionsUtils.each(callbacks, LoginCallback::onReset);
    }

    /**
     * Any earlier callbackManager is replaced. If ShareDialog cannot show link content, nothing is
     * displayed, but the new callbackManager stays set and keeps receiving activity results.
     */
    public void shareLink(String link, FacebookCallback facebookCallback) {
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, facebookCallback);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
              .setContentUrl(Uri.parse(link))
              .build();

            shareDialog.show(shareLinkContent);
        }
    }

    protected boolean isFacebookLoginInProgress() {
        return facebookLoginInProgress;
    }

    /**
     * Listener contract for a login attempt: onWaiting means the Facebook login screen has opened,
     * onReset means the attempt ended without a user, and onLogin delivers the user returned by
     * the repository.
     */
    public interface LoginCallback {
        void onWaiting();

        void onReset();

        void onLogin(GraphQLUser user);
    }
}
