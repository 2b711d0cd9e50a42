package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.repository.SuggestedRestaurantsRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.adapter.SuggestedRestaurantAdapter;
import com.fentabex.redo.list.adapter.SuggestedRestaurantAdapterFactory;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.trackers.TrackingUtils;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Empty state of a restaurant list: a short message and the restaurants suggested to the user,
 * which can be opened or followed from here. Their actions go to the host.
 */
public class SuggestionsEmptyStateFragment extends BaseInteractiveFragment<SuggestionsEmptyStateFragment.SuggestionsEmptyStateListener> {

    private static final String ATTRIBUTABLE = "ATTRIBUTABLE";
    private static final String EVENT = "EVENT";

    public interface SuggestionsEmptyStateListener extends ActionListener {
    }

    @Inject SuggestedRestaurantsRepository suggestedRestaurantsRepository;
    @Inject SuggestedRestaurantAdapterFactory suggestedRestaurantAdapterFactory;
    @Inject TrackingUtils trackingUtils;

    /**
     * Shown at once, then replaced by the suggestions when they arrive. The adapter removes
     * followed restaurants from it in place.
     */
    private List<GraphQLRestaurant> restaurants = new ArrayList<>();
    private SuggestedRestaurantAdapter adapter;
    private RecyclerView list;

    /**
     * @param restaurants   suggestions to show before the fetched ones arrive
     * @param attributable  origin given to the restaurant profiles opened from here
     * @param event         tracking event sent each time the empty state is shown
     */
    @SuppressWarnings("unchecked")
    public static SuggestionsEmptyStateFragment newInstance(List<?> restaurants, String attributable, String event) {
        SuggestionsEmptyStateFragment fragment = new SuggestionsEmptyStateFragment();
        fragment.restaurants = (List<GraphQLRestaurant>) restaurants;
        Bundle arguments = new Bundle();
        arguments.putString(ATTRIBUTABLE, attributable);
        arguments.putString(EVENT, event);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_suggestions_empty_state, container, false);
        list = rootView.findViewById(R.id.suggestions_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = suggestedRestaurantAdapterFactory.create(getStringArgument(ATTRIBUTABLE));
        adapter.setActionListener(listener);
        adapter.setRestaurants(restaurants);
        list.setAdapter(adapter);
        updateListVisibility();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String event = getStringArgument(EVENT);
        if (event != null) {
            trackingUtils.sendEvent(event);
        }
        loadSuggestions();
    }

    /**
     * A failed load keeps whatever is shown; the message stays either way.
     */
    private void loadSuggestions() {
        suggestedRestaurantsRepository.subscribe("", new EndlessObserver<List<GraphQLRestaurant>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<GraphQLRestaurant> suggestions) {
                restaurants = new ArrayList<>(suggestions != null ? suggestions : new ArrayList<>());
                adapter.setRestaurants(restaurants);
                adapter.notifyDataSetChanged();
                updateListVisibility();
            }
        }, bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    private void updateListVisibility() {
        list.setVisibility(restaurants.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private String getStringArgument(String key) {
        return getArguments() != null ? getArguments().getString(key) : null;
    }
}
