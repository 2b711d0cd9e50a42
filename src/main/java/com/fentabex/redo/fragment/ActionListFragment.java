/*
 * List fragment that supplies BaseActionListFragment with its view. It inflates the layout from
 * getLayoutId, binds the paginated container, and registers itself as the container's listener. It
 * does not load directly: it flags a hard refresh so that the base onResume resets pagination and
 * loads the first page.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.PaginatedActionsContainer;

public abstract class ActionListFragment extends BaseActionListFragment {

    @BindView(R.id.homeListView)
    PaginatedActionsContainer paginatedActionsContainer;

    public ActionListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId is overridable, but any replacement layout must still contain
        // R.id.homeListView or binding fails.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        bind(rootView);
        paginatedActionsContainer.setListener(this);

        // Raised after the view exists, so the base onResume's hardRefresh finds a non-null
        // container.
        shouldHardRefreshOnResume = true;

        return rootView;
    }

    @Override
    public PaginatedActionsContainer getPaginatedActionsContainer() {
        return paginatedActionsContainer;
    }

    public int getLayoutId() {
        return R.layout.fragment_action_list;
    }
}
