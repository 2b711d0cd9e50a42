package com.fentabex.redo.ui.view;

import android.content.Context;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.data.model.SearchModel;

/**
 * The search bar: a menu icon (hamburger or back arrow), the query field and a search icon. The
 * field is a SearchView that is always expanded; submitting is left to the search icon.
 */
public class PrettySearchView extends LinearLayout {

    private ImageView menuIcon;
    private SearchView searchView;
    private ImageView searchIcon;
    private DrawerArrowDrawable menuDrawable;
    private SearchModel searchModel;

    public PrettySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar itself takes the screen's first focus, so the field is focused (and the focus
        // listener told) only when the user goes to it.
        setFocusable(true);
        setFocusableInTouchMode(true);
        inflate(getContext(), R.layout.view_pretty_search, this);
        menuIcon = findViewById(R.id.menu_icon);
        searchView = findViewById(R.id.search_view);
        searchIcon = findViewById(R.id.search_icon);

        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getContext().getString(R.string.search_hint));

        // Progress 0 draws the hamburger, 1 the back arrow; the arrow is shown until asked otherwise.
        menuDrawable = new DrawerArrowDrawable(getContext());
        menuDrawable.setProgress(1f);
        menuIcon.setImageDrawable(menuDrawable);
    }

    public SearchModel getSearchModel() {
        return searchModel;
    }

    /**
     * Keeps the model and shows its query, if any, without submitting it.
     */
    public void setSearchModel(SearchModel searchModel) {
        this.searchModel = searchModel;
        String query = searchModel != null ? searchModel.getQuery() : null;
        if (query != null && !query.trim().isEmpty()) {
            searchView.setQuery(query, false);
        }
    }

    public void setShowHamburger(boolean showHamburger) {
        menuDrawable.setProgress(showHamburger ? 0f : 1f);
    }

    public void setSearchIconListener(View.OnClickListener listener) {
        searchIcon.setOnClickListener(listener);
    }

    public void setMenuIconListener(View.OnClickListener listener) {
        menuIcon.setOnClickListener(listener);
    }

    /**
     * Told when the query field gains or loses focus.
     */
    public void setOnFocusListener(View.OnFocusChangeListener listener) {
        searchView.setOnQueryTextFocusChangeListener(listener);
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        searchView.setOnQueryTextListener(listener);
    }

    /**
     * The text field inside the SearchView.
     */
    public TextView getSearchText() {
        return searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
    }

    /**
     * Empties the field (the query listener hears the change) and drops its focus.
     */
    public void cleanQuery() {
        searchView.setQuery("", false);
        searchView.clearFocus();
    }
}
