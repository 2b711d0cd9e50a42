/*
 * Creates a SuggestedRestaurantAdapter for a given query text. The factory holds Providers instead
 * of the objects themselves. Each create call asks every Provider again, so an adapter gets
 * whatever the bindings return at that moment, not values fixed when the factory was built.
 */
package com.fentabex.redo.list.adapter;

import android.content.Context;

import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SuggestedRestaurantAdapterFactory {
    private final Provider<Picasso> picassoProvider;
    private final Provider<ConfigurationsService.Response> configProvider;
    private final Provider<FavoritesManager> favoritesManagerProvider;
    private final Provider<RedoDateLogic> redoDateLogicProvider;
    private final Provider<TimeUtils> timeUtilsProvider;
    private final Provider<Context> contextProvider;

    /**
     * Dagger calls this constructor. It only stores the Providers and calls none of them, so no
     * dependency is resolved at this point.
     */
    @Inject
    public SuggestedRestaurantAdapterFactory(final Provider<Picasso> picasso,
                                             final Provider<ConfigurationsService.Response> config,
                                             final Provider<FavoritesManager> favoritesManager,
                                             final Provider<RedoDateLogic> redoDateLogic,
                                             final Provider<TimeUtils> timeUtils,
                                             final Provider<Context> context) {

        this.picassoProvider = picasso;
        this.configProvider = config;
        this.favoritesManagerProvider = favoritesManager;
        this.redoDateLogicProvider = redoDateLogic;
        this.timeUtilsProvider = timeUtils;
        this.contextProvider = context;
    }

    /**
     * Each call asks all six Providers once and then appends queryText as the final argument. The
     * query is passed on unchanged, with no null or empty check here.
     */
    public SuggestedRestaurantAdapter create(final String queryText) {
        return new SuggestedRestaurantAdapter(this.picassoProvider.get(),
                this.configProvider.get(),
                this.favoritesManagerProvider.get(),
                this.redoDateLogicProvider.get(),
                this.timeUtilsProvider.get(),
                this.contextProvider.get(),
                queryText);
    }
}
