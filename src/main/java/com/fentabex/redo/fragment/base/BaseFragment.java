package com.fentabex.redo.fragment.base;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.trello.rxlifecycle.components.support.RxFragment;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's support fragments: injects the fragment when it is attached, keeps it on the
 * bus while it is started, and releases its ButterKnife bindings and subscriptions with its view.
 */
public abstract class BaseFragment extends RxFragment {

    @Inject protected Bus bus;
    @Inject protected UserPreferences userPreferences;

    /**
     * Cleared (not unsubscribed for good) when the view is destroyed, so it can be reused by the
     * next view.
     */
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    private boolean hasRegisteredBus;
    private Unbinder unbinder;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs before any subclass onCreate, so the injected fields are usable from
        // there on.
        RedoApplication.get(context).inject(this);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        registerBus();
    }

    /**
     * The flag makes this idempotent, so a subclass may register early and onStart will not
     * register a second time.
     */
    protected void registerBus() {
        if (!hasRegisteredBus) {
            hasRegisteredBus = true;
            bus.register(this);
        }
    }

    private void unRegisterBus() {
        if (hasRegisteredBus) {
            hasRegisteredBus = false;
            bus.unregister(this);
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        // Pairs with the registration in onStart; does nothing if the bus was never registered.
        unRegisterBus();
        super.onStop();
    }

    protected void bind(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        subscriptions.clear();
        // Stays null unless bind was called, so fragments that bind nothing skip the unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
