/*
 * Dagger 1 binding that builds SuggestedRestaurantAdapterFactory objects for the object graph. The
 * linker first calls attach, which looks up six Provider bindings by their string keys and stores
 * them in the fields. getDependencies then reports those bindings, and get() pulls one Provider
 * from each binding to call the factory's constructor. attach has to run before getDependencies or
 * get, because until then every binding field is null.
 */
package com.fentabex.redo.list.adapter;

import android.content.Context;

import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A <code>{@link dagger.internal.Binding}</code> implementation for { Provider<SuggestedRestaurantAdapterFactory>}
 */
public final class SuggestedRestaurantAdapterFactory$$InjectAdapter extends Binding<SuggestedRestaurantAdapterFactory> implements Provider<SuggestedRestaurantAdapterFactory> {

    private Binding<Provider<Picasso>> picassoProvider;
    private Binding<Provider<ConfigurationsService.Response>> configProvider;
    private Binding<Provider<FavoritesManager>> favoritesManagerProvider;
    private Binding<Provider<RedoDateLogic>> redoDateLogicProvider;
    private Binding<Provider<TimeUtils>> timeUtilsProvider;
    private Binding<Provider<Context>> contextProvider;

    /**
     * The keys are the provide key and the members key. The false flag marks the binding as not a
     * singleton, so each get() call constructs a new factory.
     */
    public SuggestedRestaurantAdapterFactory$$InjectAdapter() {
        super("com.fentabex.redo.list.adapter.SuggestedRestaurantAdapterFactory", "members/com.fentabex.redo.list.adapter.SuggestedRestaurantAdapterFactory", false, SuggestedRestaurantAdapterFactory.class);
    }

    @Override
    public void attach(final Linker linker) {
        // Each key asks for a Provider of the type rather than the type itself, so the values a
        // Provider gives are resolved later, when the factory calls it. The class passed after the
        // key records which type requires the binding.
        this.picassoProvider = (Binding<Provider<Picasso>>) linker.requestBinding("javax.inject.Provider<com.squareup.picasso.Picasso>", SuggestedRestaurantAdapterFactory.class, getClass().getClassLoader());
        this.configProvider = (Binding<Provider<ConfigurationsService.Response>>) linker.requestBinding("javax.inject.Provider<com.fentabex.redo.data.api.ConfigurationsService$Response>", SuggestedRestaurantAdapterFactory.class, getClass().getClassLoader());
        this.favoritesManagerProvider = (Binding<Provider<FavoritesManager>>) linker.requestBinding("javax.inject.Provider<com.fentabex.redo.data.FavoritesManager>", SuggestedRestaurantAdapterFactory.class, getClass().getClassLoader());
        this.redoDateLogicProvider = (Binding<Provider<RedoDateLogic>>) linker.requestBinding("javax.inject.Provider<com.fentabex.redo.redodatelogic.RedoDateLogic>", SuggestedRestaurantAdapterFactory.class, getClass().getClassLoader());
        this.timeUtilsProvider = (Binding<Provider<TimeUtils>>) linker.requestBinding("javax.inject.Provider<com.fentabex.redo.redodatelogic.TimeUtils>", SuggestedRestaurantAdapterFactory.class, getClass().getClassLoader());
        this.contextProvider = (Binding<Provider<Context>>) linker.requestBinding("javax.inject.Provider<android.content.Context>", SuggestedRestaurantAdapterFactory.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        // Only the six constructor dependencies are reported, and all of them go into getBindings.
        // Nothing is added to injectMembersBindings.
        getBindings.add(this.picassoProvider);
        getBindings.add(this.configProvider);
        getBindings.add(this.favoritesManagerProvider);
        getBindings.add(this.redoDateLogicProvider);
        getBindings.add(this.timeUtilsProvider);
        getBindings.add(this.contextProvider);
    }

    @Override
    public SuggestedRestaurantAdapterFactory get() {
        // The arguments must follow the constructor's parameter order: picasso, config, favorites
        // manager, date logic, time utils, context.
        return new SuggestedRestaurantAdapterFactory(this.picassoProvider.get(),
                this.configProvider.get(),
                this.favoritesManagerProvider.get(),
                this.redoDateLogicProvider.get(),
                this.timeUtilsProvider.get(),
                this.contextProvider.get());
    }
}
