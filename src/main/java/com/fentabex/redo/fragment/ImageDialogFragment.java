/*
 * Shows a single drawable in a dialog with no title. newInstance stores the drawable resource id
 * in the fragment arguments, and onCreateView reads it back into the bound ImageView.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentabex.redo.R;

public class ImageDialogFragment extends AppCompatDialogFragment {

    private static final String IMAGE = "IMAGE";

    @BindView(R.id.image) ImageView imageView;

    private Unbinder unbinder;

    /**
     * Keeping the id in the arguments bundle lets the framework restore it when the fragment is
     * recreated; theme 0 keeps the default dialog theme.
     */
    public static ImageDialogFragment newInstance(int drawable) {
        ImageDialogFragment fragment = new ImageDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, 0);
        Bundle arguments = new Bundle();
        arguments.putInt(IMAGE, drawable);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_image, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        imageView.setImageResource(getArguments().getInt(IMAGE));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the view references bound in onCreateView before the fragment is destroyed.
        unbinder.unbind();
        super.onDestroy();
    }
}
