/*
 * Dialog without a title bar that shows the loyalty tutorial layout and closes when the accept
 * button is tapped. onCreateView binds the layout with ButterKnife and keeps the Unbinder, and
 * onDestroyView releases it, so the click binding lasts only as long as the view.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentabex.redo.R;

public class LoyaltyTutorialDialogFragment extends AppCompatDialogFragment {

    public static final String LOYALTY_SHOW_TUTORIAL = "loyalty-show-tutorial";

    public static LoyaltyTutorialDialogFragment newInstance() {
        LoyaltyTutorialDialogFragment fragment = new LoyaltyTutorialDialogFragment();
        // Passing theme 0 keeps the default dialog theme while removing the title.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    private Unbinder binder;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.dialog_loyalty_tutorial, container, false);
        binder = ButterKnife.bind(this, root);

        return root;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown; binder is set only once onCreateView has run.
        binder.unbind();
    }

    @OnClick(R.id.accept) @Override public void dismiss() {
        super.dismiss();
    }
}
