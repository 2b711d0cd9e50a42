/*
 * Fragment that shows one Photo filling its ImageView and tells the host when the page is tapped
 * so it can open a gallery. The photo comes from the arguments written by newInstance, or from
 * saved state on recreation, and onSaveInstanceState stores it again. onAttach injects Picasso and
 * the configuration, which loadPhoto needs to build the image URL once onCreateView has bound the
 * ImageView.
 */
package com.fentabex.redo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.model.Photo;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import timber.log.Timber;

public class PhotoInPagerFragment extends BaseInteractiveFragment<PhotoInPagerFragment.PhotoInPagerFragmentListener> {
    @Inject
    Picasso picasso;

    @Inject
    ConfigurationsService.Response config;

    @BindView(R.id.photoImageView)
    ImageView photoImageView;

    private static final String PHOTO_PARAM = "PHOTO";

    private Photo photo;

    public interface PhotoInPagerFragmentListener {
        void openGallery();
    }

    public static PhotoInPagerFragment newInstance(Photo photo) {
        PhotoInPagerFragment fragment = new PhotoInPagerFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(PHOTO_PARAM, photo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments on recreation; both keep the photo under
        // PHOTO_PARAM. With neither present, args is null and the read throws.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        photo = (Photo) args.getSerializable(PHOTO_PARAM);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Injection on attach comes before onCreateView, so picasso and config are set when
        // loadPhoto runs there.
        RedoApplication.get(context).inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_photo_in_pager, container, false);
        bind(root);
        loadPhoto(photo);

        // The listener sits on the root view, so a tap anywhere on the page asks the host to open
        // the gallery; with no listener the tap does nothing.
        root.setOnClickListener((view) -> {
            if (listener != null) {
                listener.openGallery();
            }
        });

        return root;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PHOTO_PARAM, photo);
    }

    /**
     * The photo is stored even if loading fails, so hasPhoto and saved state reflect the last
     * requested photo. Any exception while building the request, such as a null photo, is logged
     * as a warning and leaves the image view unchanged. fit waits for the view's size, centerCrop
     * fills it, and the main colour shows until the image arrives.
     */
    public void loadPhoto(Photo photo) {
        this.photo = photo;
        try {
            picasso.load(photo.getMobileHeader648x820Url(config.getMapiPhotoConfig()))
                    .placeholder(photo.getMainColor())
                    .fit()
                    .centerCrop()
                    .into(photoImageView);
        } catch (Exception e) {
            Timber.w(e, "Unable to load photo");
        }
    }

    /**
     * False when the arguments or saved state held no photo.
     */
    public boolean hasPhoto() {
        return photo != null;
    }
}
